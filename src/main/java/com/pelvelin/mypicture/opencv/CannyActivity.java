/*
 * An activity with no members of its own; it adds nothing to AppCompatActivity.
 */
package com.pelvelin.mypicture.opencv;

import androidx.appcompat.app.AppCompatActivity;

public class CannyActivity extends AppCompatActivity {
}
