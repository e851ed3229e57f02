/*
 * Checks the built resources against the R$ classes. The first test requires that every field of
 * the listed R$ classes whose name the resource table knows has the same id there, with exactly
 * 132 matches. It also requires that two ids the main code writes as literal numbers name the
 * expected strings. The second test inflates four layouts under the app theme and checks that each
 * holds every view id the code looks up.
 */
package com.jaldeno.catalog;

import static org.junit.Assert.*;

import android.content.res.Resources;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import java.lang.reflect.Field;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The built resources agree with the R$ classes that the code names them by. */
@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {
    @Test
    public void everyBuiltResourceHasItsRId() throws Exception {
        Resources resources = RuntimeEnvironment.getApplication().getResources();
        int checked = 0;
        for (Class<?> type : new Class<?>[] {R$array.class, R$dimen.class, R$drawable.class, R$id.class,
                R$layout.class, R$menu.class, R$string.class, R$style.class}) {
            for (Field field : type.getFields()) {
                // substring(2) removes the leading "R$" from the simple class name, so R$string
                // gives "string", which is the type name getIdentifier expects.
                int id = resources.getIdentifier(field.getName(), type.getSimpleName().substring(2), "com.jaldeno.catalog");
                // getIdentifier returns 0 for a name that is not in the table, so that field is
                // skipped rather than failed.
                if (id != 0) {
                    assertEquals(field.getName(), field.getInt(null), id);
                    checked++;
                }
            }
        }
        // The fixed count fails the test if a matching resource or field is added or lost.
        assertEquals(132, checked);
        // ids that the code writes as numbers
        assertEquals("str_restart", resources.getResourceEntryName(2131034144));
        assertEquals("str_installed", resources.getResourceEntryName(2131034131));
    }

    @Test
    public void layoutsHaveTheViewsTheCodeLooksUp() {
        int[][] layouts = {
            {R$layout.activity_main, R$id.lvAppList, R$id.tvLanguagesInfo, R$id.lvLanguages},
            {R$layout.application_list_item, R$id.ivPicture, R$id.tvText, R$id.tvTextAdditional, R$id.ivTriangleClose,
                R$id.ivTriangleOpen, R$id.llLink, R$id.btnLink, R$id.btnRemove, R$id.tvInfo, R$id.tvInfoLanguages},
            {R$layout.language_list_item, R$id.ivSelected, R$id.ivUnSelected, R$id.tvText, R$id.ivFlag},
            {R$layout.activity_about, R$id.tvVersion, R$id.cbReloadListOnEachStartup,
                R$id.cbUseSelectedLanguagesInSearch, R$id.snSortings, R$id.ivJaldeno, R$id.tvCopyLeft}};
        // The AppTheme wrapper lets the layouts resolve theme attributes as they would inside the
        // activities.
        LayoutInflater inflater = LayoutInflater.from(
                new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R$style.AppTheme));
        for (int[] layout : layouts) {
            // A null parent is enough for finding views, because the root's layout params are not
            // needed here.
            View root = inflater.inflate(layout[0], null);
            for (int i = 1; i < layout.length; i++) {
                assertNotNull(root.findViewById(layout[i]));
            }
        }
    }
}
