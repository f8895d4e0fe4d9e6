package cn.ixbetec.postcard.support.event;

/**
 * The title strip moved to another item.
 */
public class UpdateCurrentItemEvent {

    private final int position;

    public UpdateCurrentItemEvent(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
