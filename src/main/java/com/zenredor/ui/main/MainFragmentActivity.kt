package com.zenredor.ui.main

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.zenredor.R

/**
 * The main screen after login: hosts the tabs of the chosen event and opens the screens that
 * they and the other screens ask for.
 */
class MainFragmentActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
    }
}
