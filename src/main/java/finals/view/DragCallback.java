/*
 * Receives drag progress as a float and an int end value when a drag goes back.
 */
package finals.view;

public interface DragCallback {
	
	void onDragProgress(float percent);
	
	void onDragBack(int endValue);
}
