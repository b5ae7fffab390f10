package digital.bizapp.showcase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import digital.bizapp.showcase.utils.ConstValues;
import digital.bizapp.showcase.utils.PersistData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() throws Exception {
        Host.start("main-first-launch");
    }

    @Test
    public void firstLaunchRegistersTheDeviceThenListsDemos() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Host.idleUntil(() -> Host.dialog() != null);
        assertTrue(PersistData.getBooleanData(activity, "launched"));
        assertEquals("1001", PersistData.getStringData(activity, ConstValues.customer_id));
    }
}
