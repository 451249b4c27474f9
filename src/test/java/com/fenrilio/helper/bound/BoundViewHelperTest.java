/*
 * Exercises BoundViewHelper.boundView. Fields marked @BoundView are found by id under a root,
 * including private fields declared in a superclass. isClick makes the owner the click listener
 * only when the owner implements View.OnClickListener. Binding again to a root that lacks some ids
 * leaves those fields untouched.
 */
package com.fenrilio.helper.bound;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BoundViewHelperTest {

    static class Base {
        @BoundView(1)
        private TextView title;
    }

    static class Owner extends Base implements View.OnClickListener {
        @BoundView(value = 2, isClick = true)
        View button;
        @BoundView(3)
        public View header;
        int clicks;

        @Override
        public void onClick(View v) {
            clicks++;
        }
    }

    static class Plain {
        @BoundView(value = 2, isClick = true)
        private View button;
    }

    private LinearLayout root(int... ids) {
        LinearLayout root = new LinearLayout(RuntimeEnvironment.getApplication());
        for (int id : ids) {
            // Id 1 becomes a TextView so it fits the TextView field title. Other ids get plain
            // Views.
            View view = id == 1 ? new TextView(root.getContext()) : new View(root.getContext());
            view.setId(id);
            root.addView(view);
        }
        return root;
    }

    @Test
    public void bindsOwnAndSuperclassFieldsAndWiresClicks() {
        Owner owner = new Owner();
        LinearLayout root = root(1, 2);

        assertSame(root, BoundViewHelper.boundView(owner, root));
        assertSame(root.findViewById(1), ((Base) owner).title);
        assertSame(root.findViewById(2), owner.button);
        // No view under this root has id 3, so header stays null.
        assertNull(owner.header);

        owner.button.performClick();
        assertEquals(1, owner.clicks);
    }

    @Test
    public void laterRootLeavesFieldsItLacksAlone() {
        Owner owner = new Owner();
        BoundViewHelper.boundView(owner, root(1, 2));
        View button = owner.button;

        LinearLayout header = root(3);
        BoundViewHelper.boundView(owner, header);

        // root(3) has no id 2, so button keeps the view from the first root.
        assertSame(button, owner.button);
        assertSame(header.findViewById(3), owner.header);
    }

    @Test
    public void isClickOnANonListenerSetsNoListener() {
        Plain plain = new Plain();
        BoundViewHelper.boundView(plain, root(2));

        assertFalse(plain.button.hasOnClickListeners());
    }
}
