package mighty.data.topup.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import mighty.data.topup.R;
import mighty.data.topup.activities.MainActivity;

/**
 * Intro pager built from plain layout pages; the pages appear in the order they are added below.
 */
public class MyIntro extends com.github.paolorotolo.appintro.a_2 {

    @Override
    public void b(Bundle savedInstanceState) {

        // Each page is a LayoutFragment that only inflates its layout, so adding, removing or
        // reordering a line here changes the sequence.
        b(LayoutFragment.newInstance(R.layout.app_intro1));
        b(LayoutFragment.newInstance(R.layout.intro1));
        b(LayoutFragment.newInstance(R.layout.intro2));
        b(LayoutFragment.newInstance(R.layout.intro3));
        b(LayoutFragment.newInstance(R.layout.intro4));
        b(LayoutFragment.newInstance(R.layout.intro5));
        b(LayoutFragment.newInstance(R.layout.intro6));
        b(LayoutFragment.newInstance(R.layout.intro7));
        b(LayoutFragment.newInstance(R.layout.intro8));

         b(false);
        c(false);

         d(true);
        d(30);

        o();
    }

    @Override
    public void k() {
        // Unlike m(), this opens MainActivity without calling finish().
        Toast.makeText(getApplicationContext(), getString(R.string.app_intro_skip), Toast.LENGTH_SHORT).show();
        startActivity(new Intent(getApplicationContext(), MainActivity.class));
    }

    @Override
    public void m() {
        finish();
    }

    @Override
    public void l() {
    }

    @Override
    public void n() {

    }

}
