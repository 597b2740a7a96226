package com.selnoVio.libPlugin;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class R {
}
