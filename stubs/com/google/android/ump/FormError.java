// Stand-in for Google's User Messaging Platform (the consent service is not rebuilt here): an
// error of a consent form. The stand-in never shows a form, so it never makes one.
package com.google.android.ump;

public class FormError {
}
