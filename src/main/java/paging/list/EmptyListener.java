/*
 * A StateListener whose onStateChanged ignores every ListState it receives.
 */
package paging.list;

public final class EmptyListener implements StateListener {
    @Override
    public void onStateChanged(ListState state) {
    }
}
