/*
 * Task lifecycle states, each a nested subclass with a private constructor and one shared
 * INSTANCE, so code such as NetworkTask.toString compares a task's status against those
 * singletons.
 */
package com.evrario.network.task;

import kotlin.jvm.internal.DefaultConstructorMarker;

public abstract class TaskStatus {

    public static final class Success extends TaskStatus {
        public static final Success INSTANCE = new Success();

        private Success() {
            super(null);
        }
    }

    public static final class Failed extends TaskStatus {
        public static final Failed INSTANCE = new Failed();

        private Failed() {
            super(null);
        }
    }

    public static final class Idle extends TaskStatus {
        public static final Idle INSTANCE = new Idle();

        private Idle() {
            super(null);
        }
    }

    public static final class Loading extends TaskStatus {
        public static final Loading INSTANCE = new Loading();

        private Loading() {
            super(null);
        }
    }

    public static final class Canceled extends TaskStatus {
        public static final Canceled INSTANCE = new Canceled();

        private Canceled() {
            super(null);
        }
    }

    private TaskStatus() {
    }

    /**
     * Nested subclasses call this with null for the marker to reach the private no-argument
     * constructor; being public, it is also the only constructor another class could use to extend
     * TaskStatus.
     */
    public TaskStatus(DefaultConstructorMarker marker) {
        this();
    }
}
