package com.misaren.lingji.beans;

/**
 * The weather reply's basic part. Nothing reads it yet, so it holds no fields.
 */
public class BasicModel {
}
