/*
 * Steps through the layouts in slides one at a time inside introContainer, with a single button
 * whose label and action depend on whether the last slide is showing.
 */
package com.kn.ContactMasterKit;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

/**
 * Intro slides shown on the first start only; Next moves to the next slide and Done, on the last,
 * opens the home screen.
 */
public class MyIntro extends AppCompatActivity
{
    int[] slides = {R.layout.intro_slide1, R.layout.intro_slide2};
    int current = 0;
    Button btnNext;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.intro);
        btnNext = findViewById(R.id.btnIntroNext);
        showSlide();
        btnNext.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // With two slides, the first tap moves current from 0 to 1; the next tap, on the
                // last slide, opens MainActivity and closes the intro.
                if (current < slides.length - 1)
                {
                    current++;
                    showSlide();
                }
                else
                {
                    startActivity(new Intent(MyIntro.this, MainActivity.class));
                    finish();
                }
            }
        });
    }

    void showSlide()
    {
        // replace keeps only one slide fragment in the container.
        getFragmentManager().beginTransaction()
                .replace(R.id.introContainer, AppIntroSampleSlider.newInstance(slides[current])).commit();
        btnNext.setText(current == slides.length - 1 ? "Done" : "Next");
    }
}
