/*
 * Orders files newest first, because comparing f2 before f1 reverses ascending modification time.
 */
package me.welsaza.animatronics;

import java.io.File;
import java.util.Comparator;

class LastModifiedComparator implements Comparator<File> {
	
    @Override
    public int compare(File f1, File f2) {
        return Long.compare(f2.lastModified(), f1.lastModified());
    }
}
