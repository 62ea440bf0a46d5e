/*
 * Plain holder that DataBaseAdapter.getAllEntries fills field by field.
 */
package com.fenroto.thoughts;

/**
 * One thought: its quote and its author, "UNKNOWN" when there is none.
 */
public class Thought {
    String quote;
    String author;
}
