/*
 * Robolectric tests that feed tasks of types e and f into a queue c and check what reaches two b
 * objects named "one" and "two", which setUp registers afresh before each test. Provider records
 * every JSON handed to it, and idleUntil drives the main looper until the queue has neither a
 * running nor a pending task, so the assertions see the outcome of all queued work. The tests
 * cover run order, which of the two objects receive data, and that f passes on and stores only
 * JSON differing in content from what the provider holds.
 */
package com.iab.omid.library.startapp.walking.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.iab.omid.library.startapp.adsession.b;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class TaskQueueTest {

    /**
     * The id sets built by ids() name these two objects, and the tests expect only the named ones
     * to receive data.
     */
    private final b one = new b("one"), two = new b("two");

    /** The JSON provider that the library's caller hands in; it keeps every JSON it is given. */
    private static class Provider implements com.iab.omid.library.startapp.walking.a.b.JsonProvider {
        /**
         * Returned by a(); a test may preset it so that the provider already holds JSON before any
         * task runs.
         */
        JSONObject held;
        /**
         * The text of every JSON given to a(JSONObject), in arrival order, so a test can compare
         * the whole history at once.
         */
        final List<String> stored = new ArrayList<>();

        @Override
        public JSONObject a() {
            return held;
        }

        @Override
        public void a(JSONObject data) {
            held = data;
            stored.add(data.toString());
        }
    }

    @Before
    public void setUp() {
        // The shared list lives on across tests in one process, so it is cleared before both
        // objects are added again; otherwise objects from an earlier test would still be in it.
        com.iab.omid.library.startapp.b.a.a().b().clear();
        com.iab.omid.library.startapp.b.a.a().b().add(one);
        com.iab.omid.library.startapp.b.a.a().b().add(two);
    }

    private static HashSet<String> ids(String... ids) {
        // Set.of throws on a duplicate name, and the copy into a HashSet makes the set mutable,
        // which the second test needs for its later add.
        return new HashSet<>(Set.of(ids));
    }

    private static void idleUntil(c queue) throws InterruptedException {
        // Capped at 500 rounds of about 5 ms each, so a task that never ends stops the wait after
        // roughly 2.5 s; each round runs what is posted to the main looper and then sleeps,
        // letting work on other threads go on.
        for (int i = 0; i < 500 && (queue.runningTask != null || !queue.pendingTasks.isEmpty()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
    }

    @Test
    public void queueRunsItsTasksOneAtATimeInOrder() throws Exception {
        Provider provider = new Provider();
        c queue = new c();
        List<f> tasks = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            tasks.add(new f(provider, ids("one"), new JSONObject().put("n", i), 1));
            queue.a(tasks.get(i));
        }
        // Adding to an idle queue is expected to start the first task at once, leaving the other
        // two pending.
        assertSame(tasks.get(0), queue.runningTask);
        assertEquals(2, queue.pendingTasks.size());

        idleUntil(queue);
        // Stored as 0, 1, 2 because each task starts only after the one before it has finished.
        assertEquals(List.of("{\"n\":0}", "{\"n\":1}", "{\"n\":2}"), provider.stored);
        assertNull(queue.runningTask);
    }

    @Test
    public void eHandsItsJsonAndDurationToTheListedSessionsOnly() throws Exception {
        HashSet<String> listed = ids("one");
        c queue = new c();
        queue.a(new e(new Provider(), listed, new JSONObject().put("state", "playing"), 2.5));
        // Added after queuing: the test expects this later change not to reach the task, so "two"
        // still gets no JSON.
        listed.add("two");

        idleUntil(queue);
        assertEquals("{\"state\":\"playing\"}", one.e().bJson);
        assertEquals(2.5, one.e().bDuration, 0);
        assertNull(two.e().bJson);
    }

    @Test
    public void fHandsOnAndStoresOnlyJsonThatDiffersAndTheQueueGoesOnEitherWay() throws Exception {
        Provider provider = new Provider();
        // Preset to JSON equal in content to the first task's data but held in a separate object,
        // so the comparison has to look through the nested object and array; nothing is passed on
        // and nothing is stored.
        provider.held = new JSONObject("{\"a\":{\"b\":[1,2]}}");
        c queue = new c();
        queue.a(new f(provider, ids("one", "two"), new JSONObject("{\"a\":{\"b\":[1,2]}}"), 1));
        idleUntil(queue);
        assertNull(one.e().aJson);
        assertEquals(List.of(), provider.stored);

        // This first task again matches the held data and is skipped; the next one differs only in
        // the array's last element (2 against 3), goes only to "two" with duration 4, and by
        // running at all shows that a skipped task does not stall the queue.
        queue.a(new f(provider, ids("one", "two"), new JSONObject("{\"a\":{\"b\":[1,2]}}"), 1));
        queue.a(new f(provider, ids("two"), new JSONObject("{\"a\":{\"b\":[1,3]}}"), 4));
        idleUntil(queue);
        assertNull(one.e().aJson);
        assertEquals("{\"a\":{\"b\":[1,3]}}", two.e().aJson);
        assertEquals(4, two.e().aDuration, 0);
        assertEquals(List.of("{\"a\":{\"b\":[1,3]}}"), provider.stored);
    }
}
