// Stand-in for androidx.lifecycle.LifecycleRegistry (lifecycle-runtime): the Lifecycle of an
// activity or fragment; moves its state with the lifecycle events and tells the observers.
package androidx.lifecycle;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class LifecycleRegistry extends Lifecycle {
    /**
     * Held strongly here; the library keeps only a weak reference to the owner.
     */
    private final LifecycleOwner owner;
    private final Map<LifecycleObserver, ObserverState> observers = new LinkedHashMap<>();
    private State state = State.INITIALIZED;

    public LifecycleRegistry(LifecycleOwner provider) {
        this.owner = provider;
    }

    @Override
    public void addObserver(LifecycleObserver observer) {
        ObserverState observerState = new ObserverState(observer,
                state == State.DESTROYED ? State.DESTROYED : State.INITIALIZED);
        if (observers.containsKey(observer)) {
            return;
        }
        observers.put(observer, observerState);
        observerState.moveTo(state);
    }

    @Override
    public void removeObserver(LifecycleObserver observer) {
        observers.remove(observer);
    }

    @Override
    public State getCurrentState() {
        return state;
    }

    public void setCurrentState(State next) {
        if (state == next) {
            return;
        }
        state = next;
        // Observers move in the order they were added, both up and down; the library moves them
        // down in reverse order and drops all of them once destroyed.
        for (ObserverState observerState : new ArrayList<>(observers.values())) {
            if (observers.containsKey(observerState.observer)) {
                observerState.moveTo(next);
            }
        }
    }

    public void handleLifecycleEvent(Event event) {
        setCurrentState(event.getTargetState());
    }

    private final class ObserverState {
        final LifecycleObserver observer;
        final LifecycleEventObserver eventObserver;
        State current;

        ObserverState(LifecycleObserver observer, State initial) {
            this.observer = observer;
            this.eventObserver = Lifecycling.lifecycleEventObserver(observer);
            this.current = initial;
        }

        void moveTo(State target) {
            while (current.compareTo(target) < 0) {
                Event up = Event.upFrom(current);
                if (up == null) {
                    break;
                }
                current = up.getTargetState();
                eventObserver.onStateChanged(owner, up);
            }
            while (current.compareTo(target) > 0) {
                Event down = Event.downFrom(current);
                if (down == null) {
                    break;
                }
                current = down.getTargetState();
                eventObserver.onStateChanged(owner, down);
            }
        }
    }
}
