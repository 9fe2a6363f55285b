// Stand-in for com.facebook.GraphResponse (Facebook SDK); a type only.
package com.facebook;

public class GraphResponse {
    GraphResponse() {
    }
}
