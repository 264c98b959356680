/*
 * Lists the files of a walk depth-first, one per computeNext call, using a stack of nodes that
 * each hand out their next file. The constructor seeds the stack from the walk's start entry.
 * computeNext asks the top node for a file and pops the node once it returns null. It pushes a new
 * node for each subdirectory returned, and stops when a file can be emitted or the stack is empty.
 * createNode picks the node type from the walk's direction.
 */
package file.walk;

import coroutines.EmptyResult;

import app.util.sequence.FileTreeWalk;

import collections.AbstractIterator;

import java.io.File;
import java.util.ArrayDeque;

/**
 * Iterates over the files of a {@link FileTreeWalk}, keeping a stack of nodes.
 */
public final class FileTreeWalker extends AbstractIterator {

    public final ArrayDeque stack;
    public final FileTreeWalk fileWalk;

    public FileTreeWalker(FileTreeWalk fileTreeWalker) {
        this.fileWalk = fileTreeWalker;
        this.stack = new ArrayDeque();
        File file = (File) fileTreeWalker.start;
        if (file.isDirectory()) {
            this.stack.push(createNode(file));
        } else if (file.isFile()) {
            stack.push(new SingleFileNode(file));
        } else {
            // A start that is neither a directory nor a file gives an empty walk; this is the same
            // state 2 that computeNext sets when nothing is left.
            this.state = 2;
        }
    }

    @Override
    public final void computeNext() {
        File fileA;
        while (true) {
            FileNode fileNode = (FileNode) this.stack.peek();
            if (fileNode == null) {
                fileA = null;
                break;
            }
            fileA = fileNode.nextFile();
            if (fileA == null) {
                this.stack.pop();
            } else if (fileA.equals(fileNode.file) || !fileA.isDirectory() || this.stack.size() >= Integer.MAX_VALUE) {
                break;
            } else {
                this.stack.push(this.createNode(fileA));
            }
        }
        if (fileA != null) {
            this.nextValue = fileA;
            this.state = 1;
        } else {
            this.state =  2;
        }
    }

    public final DirectoryNode createNode(File file) {
        switch ((WalkDirection) fileWalk.direction) {
            case BOTTOM_UP:
                return new BottomUpDirectoryNode(file);
            case TOP_DOWN:
                return new TopDownDirectoryNode(file);
            default:
                throw new EmptyResult(0);
        }
    }
}
