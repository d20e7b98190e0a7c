package app.imaging.engine.image.raster.base;

import app.forms.core.collections.IndexedList;
import app.forms.core.model.Item;
import app.forms.core.model.Playback;
import app.forms.core.model.SessionHolder;
import app.forms.core.model.SettingsHolder;
import app.forms.core.model.Tagged;

/**
 * The drawing model's types as deserialization builds them: each holds the list read from the
 * stream in place of the empty one its base class starts with, so no element is copied.
 */
public final class Instantiator {

    /**
     * Holds only nested types and is never instantiated.
     */
    private Instantiator() {
    }

    /**
     * Marks a value built by deserialization. ObjectSerializer writes such a value under its base
     * type, so reading it back gives the plain model type's branch.
     */
    public interface Marker {
    }

    /** An Item whose observers are the list read from the stream. */
    public static final class ReaderHolder extends Item implements Marker {
        /**
         * The list object is fixed at construction, but its contents can still change.
         */
        private final IndexedList<Tagged> observers;

        /**
         * The given list is stored as is, not copied, so changes made through getObservers reach
         * the caller's list and the other way round.
         */
        public ReaderHolder(IndexedList<Tagged> observers) {
            this.observers = observers;
        }

        /**
         * Overrides the base getter so callers see this list, not the base class's own.
         */
        @Override
        public IndexedList<Tagged> getObservers() {
            return observers;
        }
    }

    /** A SessionHolder whose observers are the list read from the stream. */
    public static final class HolderBase extends SessionHolder implements Marker {
        private final IndexedList<Tagged> observers;

        public HolderBase(IndexedList<Tagged> observers) {
            this.observers = observers;
        }

        @Override
        public IndexedList<Tagged> getObservers() {
            return observers;
        }
    }

    /** A SettingsHolder whose observers are the list read from the stream. */
    public static final class BufferHolder extends SettingsHolder implements Marker {
        private final IndexedList<Tagged> observers;

        public BufferHolder(IndexedList<Tagged> observers) {
            this.observers = observers;
        }

        @Override
        public IndexedList<Tagged> getObservers() {
            return observers;
        }
    }

    /** A Playback whose listeners are the list read from the stream. */
    public static final class ItemHolder extends Playback implements Marker {
        private final IndexedList<Item> listeners;

        public ItemHolder(IndexedList<Item> listeners) {
            this.listeners = listeners;
        }

        /**
         * Playback's list holds Item elements and is reached through getListeners, not
         * getObservers.
         */
        @Override
        public IndexedList<Item> getListeners() {
            return listeners;
        }
    }
}
