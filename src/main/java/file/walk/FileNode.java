package file.walk;

import java.io.File;

/**
 * This class represents file system entries during the walk.
 */
public abstract class FileNode {

    public final File file;

    public FileNode(File file) {
        this.file = file;
    }

    /**
     * Returns this node's next file, or null once it has none left.
     */
    public abstract File nextFile();
}
