package android.support.v4.util;

/**
 * Stand-in for support-v4's Pools (newer than the r7 jar), with the thread-safe object pool Fresco's
 * decoders keep their buffers in.
 */
public final class Pools {
    private Pools() {
    }

    public static class SynchronizedPool<T> {
        private final Object[] pool;
        private int size;

        public SynchronizedPool(int maxPoolSize) {
            pool = new Object[maxPoolSize];
        }

        /** Takes an instance out of the pool, or null when it is empty. */
        @SuppressWarnings("unchecked")
        public synchronized T acquire() {
            if (size == 0) {
                return null;
            }
            T instance = (T) pool[--size];
            pool[size] = null;
            return instance;
        }

        /** Puts an instance back; false when the pool is full. */
        public synchronized boolean release(T instance) {
            // Unlike support-v4, an instance already pooled is not rejected.
            if (size == pool.length) {
                return false;
            }
            pool[size++] = instance;
            return true;
        }
    }
}
