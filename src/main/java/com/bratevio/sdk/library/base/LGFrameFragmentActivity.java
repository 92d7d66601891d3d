/*
 * Hosts any fragment class inside one generic container activity. startCommonActivity puts the
 * fragment's class name, a swipe flag and the caller's bundle into an intent for this activity.
 * onCreate reads that intent, creates the fragment reflectively, hands it all the extras as
 * arguments and adds it to R.id.flContainer. On a recreate it adds nothing, because the fragment
 * manager restores the fragment it held.
 */
package com.bratevio.sdk.library.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.bratevio.sdk.library.R;
import com.bratevio.sdk.library.setting.GeneralSetting;
import com.bratevio.sdk.library.util.ResUtils;

public class LGFrameFragmentActivity extends FragmentActivity
{

    /**
     * Set only by a fresh onCreate; it stays null after a recreate, because the restored fragment
     * is never looked up.
     */
    private Fragment mFragment;

    /**
     * Intent extra holding the fully qualified class name from Class.getName(), which
     * Class.forName accepts back.
     */
    public static final String KEY_PACKAGENAME = "packageName";
    public static final String KEY_ISSWIPEBACK = "isSwipeBack";

    public LGFrameFragmentActivity()
    {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The layout is resolved by name at runtime and must contain R.id.flContainer, since the
        // fragment is added into that view.
        this.setContentView(ResUtils.getLayoutResIDByName(getApplicationContext(), "lg_frame_container_fram"));
        GeneralSetting.getInstance().initGeneral(this);
        // After a recreate the fragment manager has already restored the hosted fragment.
        if (savedInstanceState != null)
        {
            return;
        }
        FragmentTransaction ft = null;
        String className = getIntent().getStringExtra(KEY_PACKAGENAME);
        // These are all the extras, so the fragment's arguments also hold the packageName and
        // isSwipeBack keys.
        Bundle bundle = getIntent().getExtras();
        // Class.newInstance needs an accessible no-argument constructor; load or construction
        // failures are only printed, and the container stays empty.
        try
        {
            // The fragment to host is instantiated from its class name passed in the intent
            mFragment = (Fragment) Class.forName(className).newInstance();
            FragmentManager fm = getSupportFragmentManager();
            ft = fm.beginTransaction();
            if (bundle != null)
            {
                mFragment.setArguments(bundle);
            }
            ft.add(R.id.flContainer, mFragment);
            ft.commit();
            // Running the commit right away attaches the fragment before onCreate returns instead
            // of on a later main-loop pass.
            fm.executePendingTransactions();
        }
        catch (InstantiationException e)
        {
            e.printStackTrace();
        }
        catch (IllegalAccessException e)
        {
            e.printStackTrace();
        }
        catch (ClassNotFoundException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Nothing is started when targetFragment is null. The bundle is merged after the two keys are
     * set, so a bundle that holds packageName or isSwipeBack replaces those values.
     */
    public static void startCommonActivity(final Activity context, Class targetFragment, boolean isSwipeBack, Bundle bundle)
    {
        if (targetFragment != null)
        {
            String className = targetFragment.getName();
            Intent intent = new Intent(context, LGFrameFragmentActivity.class);
            intent.putExtra(KEY_PACKAGENAME, className);
            intent.putExtra(KEY_ISSWIPEBACK, isSwipeBack);
            if (bundle != null)
            {
                intent.putExtras(bundle);
            }
            context.startActivity(intent);
        }
    }

    /**
     * Same as the overload above, except that setFlags replaces every intent flag with flags.
     */
    public static void startCommonActivity(final Activity context, Class targetFragment, boolean isSwipeBack, Bundle bundle, int flags)
    {
        if (targetFragment != null)
        {
            String className = targetFragment.getName();
            Intent intent = new Intent(context, LGFrameFragmentActivity.class);
            intent.putExtra(KEY_PACKAGENAME, className);
            intent.putExtra(KEY_ISSWIPEBACK, isSwipeBack);
            intent.setFlags(flags);
            if (bundle != null)
            {
                intent.putExtras(bundle);
            }
            context.startActivity(intent);
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();

        if (mFragment != null)
        {
            mFragment = null;
        }
    }

}
