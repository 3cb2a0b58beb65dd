package app.pool;

/**
 * Records whether a pooled object is currently held by its pool.
 */
public abstract class PoolState {
    public static final class DefaultPoolState extends PoolState {
        public boolean isInPool;
    }
}
