/*
 * Delayed edge-scroll step for DragController. dispatchScrollPhase signals each of the owner's
 * scroll listeners when scrolling is armed, and notifyScrollEnd tells them it stopped. run fires
 * the delayed step and then sets the owner's scrollState back to 0 (idle), so a later move into an
 * edge zone can arm again. A scrollDirection of 0 picks the first callback of each pair; any other
 * value picks the second.
 */
package unnamed;

class AutoScroller implements Runnable
{
    final DragController owner;
    private int scrollDirection;

    AutoScroller(DragController owner)
    {
        this.owner = owner;
    }

    public void dispatchScrollPhase()
    {
        for (DragStateListener scrollListener : this.owner.scrollListeners)
        {
            if (scrollDirection == 0)
            {
                scrollListener.onDragStart();
            }
            else
            {
                scrollListener.onDragStop();
            }
        }
    }

    public void notifyScrollEnd()
    {
        for (DragStateListener scrollListener : this.owner.scrollListeners)
        {
            scrollListener.onDragCancel();
        }
    }

    @Override
    public void run()
    {
        for (DragStateListener scrollListener : this.owner.scrollListeners)
        {
            if (this.scrollDirection == 0)
            {
                scrollListener.isDragging();
            }
            else
            {
                scrollListener.canDrop();
            }
        }
        this.owner.scrollState = 0;
    }

    void setScrollDirection(int direction)
    {
        this.scrollDirection = direction;
    }
}
