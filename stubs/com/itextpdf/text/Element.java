// Stand-in for iText 5 (com.itextpdf.text; the served itextg is AGPL, so not used): only the members the app
// calls, enough to write a one-page PDF holding JPEG images.
package com.itextpdf.text;

/** Something a Document can hold. */
public interface Element {
}
