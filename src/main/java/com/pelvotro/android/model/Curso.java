package com.pelvotro.android.model;

/**
 * Curso de un hijo
 */
public class Curso {
}
