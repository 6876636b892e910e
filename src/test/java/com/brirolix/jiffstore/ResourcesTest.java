/*
 * Walks the declared fields of the two payment resource classes, reads each as a static int id,
 * and asserts that the app's resources resolve that id to a resource of the expected type whose
 * entry name equals the field's name. It then spot-checks the text of one string.
 */
package com.brirolix.jiffstore;

import static org.junit.Assert.assertEquals;

import android.content.res.Resources;
import com.payu.sdk.AnimationResources;
import com.payu.sdk.StringResources;
import java.lang.reflect.Field;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {
    /** The payment classes write resource ids as numbers; public.xml must keep each one on its resource. */
    @Test
    public void idsWrittenAsNumbersNameTheirResources() throws Exception {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        for (Class<?> owner : new Class<?>[] {StringResources.class, AnimationResources.class}) {
            String type = owner == StringResources.class ? "string" : "anim";
            for (Field field : owner.getDeclaredFields()) {
                // Type and name are compared as one "type/name" string, so a wrong id shows both
                // halves at once, with the field's name as the failure message.
                int id = field.getInt(null);
                assertEquals(field.getName(), type + "/" + field.getName(),
                        res.getResourceTypeName(id) + "/" + res.getResourceEntryName(id));
            }
        }
        assertEquals("Cancel", res.getString(StringResources.cancel));
    }
}
