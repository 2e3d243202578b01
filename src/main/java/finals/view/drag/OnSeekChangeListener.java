/*
 * Receives the slot index from DragBackground once its knob settles.
 */
package finals.view.drag;

public interface OnSeekChangeListener {
    public void onSeekChange(int index);
}
