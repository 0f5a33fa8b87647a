package com.solrivo.android.main.utility;

/** The settings under the name some screens use: the same store as AppPrefs. */
public class Prefs extends AppPrefs {}
