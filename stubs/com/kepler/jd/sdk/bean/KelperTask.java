package com.kepler.jd.sdk.bean;

/** Stand-in for JD's Kepler SDK handle of an opened page: the caller only keeps and drops it. */
public class KelperTask {}
