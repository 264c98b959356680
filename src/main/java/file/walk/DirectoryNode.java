/*
 * Base type for the walk's nodes that stand for a directory, built around the directory's File.
 */
package file.walk;

import java.io.File;

public abstract class DirectoryNode extends FileNode {

    public DirectoryNode(File directory) {
        super(directory);
    }
}
