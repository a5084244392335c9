package com.google.android.ads.nativetemplates;

/**
 * Stand-in for the native ad template's style settings; the defaults only.
 */
public class NativeTemplateStyle {
}
