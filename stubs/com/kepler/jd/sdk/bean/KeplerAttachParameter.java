package com.kepler.jd.sdk.bean;

/** Stand-in for JD's Kepler SDK extra parameters of a page: the caller passes it empty. */
public class KeplerAttachParameter {}
