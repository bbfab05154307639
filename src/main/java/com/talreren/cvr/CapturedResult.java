package com.talreren.cvr;

/**
 * The result of capturing one image.
 */
public class CapturedResult {
}
