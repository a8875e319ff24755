/*
 * Declares an empty public class with no fields or methods.
 */
package com.vallato.base;

public class SuggestDocumentBase {
    
}
