// Stand-in for the download library that com.dalterix.request.Request2 is written against (com.download, not
// published anywhere): only the members that Request2 calls.
package com.download;

public interface ErrorListener {
}
