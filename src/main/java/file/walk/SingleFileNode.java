/*
 * Node for a walk that starts at a plain file: it yields that file once, then null, after which
 * the walker pops it.
 */
package file.walk;

import java.io.File;

public final class SingleFileNode extends FileNode {

    public boolean visited;

    public SingleFileNode(File file) {
        super(file);
    }

    @Override
    public final File nextFile() {
        if (this.visited) {
            return null;
        }
        this.visited = true;
        return this.file;
    }
}
