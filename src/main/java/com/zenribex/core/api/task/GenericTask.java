package com.zenribex.core.api.task;

/** Server work whose answer comes back through a callback on the main thread. */
public final class GenericTask {
    private GenericTask() {
    }

    public interface Callback<T> {
        void onSuccess(T result);

        void onFailure(Object failure);
    }
}
