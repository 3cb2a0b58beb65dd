/*
 * Checks a pool built by ObjectPools.create with a capacity of two and an Item factory. Acquiring
 * from an empty pool builds a new object, and release stores items only up to the capacity and
 * marks each one's DefaultPoolState. Acquire then hands stored items back last in, first out, and
 * clears that mark.
 */
package app.pool;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import androidx.core.util.Pools;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ObjectPoolsTest {
    /**
     * A minimal Poolable whose concrete state field the test reads directly to check isInPool.
     */
    static final class Item implements ObjectPools.Poolable {
        final PoolState.DefaultPoolState state = new PoolState.DefaultPoolState();

        @Override
        public PoolState getPoolState() {
            return state;
        }
    }

    @Test
    public void poolBuildsWhenEmptyAndHandsReleasedObjectsBack() {
        Pools.Pool<Item> pool = ObjectPools.create(2, Item::new);
        Item first = pool.acquire();
        Item second = pool.acquire();
        assertNotSame(first, second);
        assertFalse(first.state.isInPool);

        assertTrue(pool.release(first));
        assertTrue(first.state.isInPool);
        assertTrue(pool.release(second));
        assertFalse("a full pool keeps no more", pool.release(new Item()));

        // second was released last, so it comes back first. Once both stored items are taken, the
        // third acquire builds a fresh one.
        assertSame(second, pool.acquire());
        assertFalse(second.state.isInPool);
        assertSame(first, pool.acquire());
        Item built = pool.acquire();
        assertNotSame(first, built);
        assertNotSame(second, built);
    }
}
