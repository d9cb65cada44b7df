/*
 * Value pair of row and section, hashed and compared by both fields so equal pairs act as one hash
 * key.
 */
package com.privotra.support;

public class Index {
    int row;
    int section;

    public Index(int row, int section) {
        this.row = row;
        this.section = section;
    }

    @Override
    public int hashCode() {
        // Distinct pairs can share a hash, e.g. (1,2) and (0,33) both give 33; equals then tells
        // them apart.
        return 31 * row + section;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof Index) {
           return (row == ((Index) o).row) && (section == ((Index) o).section);
        }
        return false;
    }
}
