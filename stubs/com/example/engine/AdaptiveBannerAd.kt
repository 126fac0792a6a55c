// Stand-in for the ad service's adaptive banner: ad services are not rebuilt here. It only keeps
// the banner's place at the bottom of MainScreen as a banner-high solid box with the word "Ad".
package com.example.engine

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Always a fixed 50 dp box with text; no ad is requested.
 */
@Composable
fun AdaptiveBannerAd() {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(50.dp)
            .background(MaterialTheme.colorScheme.secondary),
        contentAlignment = Alignment.Center
    ) {
        Text("Ad", color = MaterialTheme.colorScheme.onSecondary)
    }
}
