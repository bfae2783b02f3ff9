package shared.event.bus;

import org.greenrobot.eventbus.EventBus;

/**
 * The app's event bus: the default EventBus, under the name the callers use.
 */
public class EventDispatcher {
	public static EventBus getInstance() {
		return EventBus.getDefault();
	}
}
