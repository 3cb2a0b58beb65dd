package app.pool;

import android.util.Log;

import androidx.core.util.Pools;

import app.string.StringConcat;

/**
 * Creates pools that build new objects on demand and reset objects when they are released.
 */
public final class ObjectPools {
    /**
     * Shared by every pool built by create; it ignores its argument, so one instance serves any
     * element type.
     */
    public static final Resetter<Object> noOpResetter = new Resetter<Object>() {
        @Override
        public void reset(Object object) {
            // Do nothing.
        }
    };

    /**
     * Creates a new pool of the given size that uses the given factory when it is empty.
     */
    @SuppressWarnings("unchecked")
    public static <T extends Poolable> Pools.Pool<T> create(int poolSize, Factory<T> factory) {
        Pools.SynchronizedPool<T> pool = new Pools.SynchronizedPool<>(poolSize);
        // The double cast lets the Object resetter stand in for Resetter<T>; reset never reads the
        // object, so its type is never relied on.
        return new FactoryPool<>(pool, factory, (Resetter<T>) (Resetter<?>) noOpResetter);
    }

    /**
     * Resets an object when it is handed back to the pool.
     */
    public interface Resetter<T> {
        void reset(T object);
    }

    /** Implemented by objects that are kept in a pool. */
    public interface Poolable {
        /**
         * Returns the state that records whether this object is in the pool.
         */
        PoolState getPoolState();
    }

    /**
     * Creates new objects when the pool has none left.
     */
    public interface Factory<T> {
        T create();
    }

    /**
     * Objects come from the wrapped pool when it yields one, otherwise from the factory, and pass
     * through the resetter on return.
     */
    public static final class FactoryPool<T> implements Pools.Pool<T> {
        public final Factory<T> factory;
        public final Pools.Pool<T> pool;
        public final Resetter<T> resetter;

        public FactoryPool(Pools.Pool<T> pool, Factory<T> factory, Resetter<T> resetter) {
            this.pool = pool;
            this.factory = factory;
            this.resetter = resetter;
        }

        // Takes an object from the pool, creating one if the pool is empty.
        @SuppressWarnings("unchecked")
        @Override
        public T acquire() {
            T result = pool.acquire();
            // A null from pool.acquire() leads to a freshly built object.
            if (result == null) {
                result = factory.create();
                if (Log.isLoggable("FactoryPools", Log.VERBOSE)) {
                    Log.v("FactoryPools", StringConcat.builder("Created new ").append(result.getClass()).toString());
                }
            }

            // Poolable objects must return a DefaultPoolState, or this cast throws
            // ClassCastException.
            if (result instanceof Poolable) {
                ((PoolState.DefaultPoolState) ((Poolable) result).getPoolState()).isInPool = false;
            }
            return result;
        }

        // Resets the object and hands it back to the pool.
        @Override
        public boolean release(T instance) {
            // The in-pool flag is set and the reset runs before pool.release is called, so both happen
            // whatever it returns.
            if (instance instanceof Poolable) {
                ((PoolState.DefaultPoolState) ((Poolable) instance).getPoolState()).isInPool = true;
            }
            resetter.reset(instance);
            return pool.release(instance);
        }
    }
}
