/*
 * Draws a centered footer row holding a credit text and two tappable icons. Each icon opens a
 * fixed web address through an ACTION_VIEW intent on the current context. All three items share an
 * onSurface tint at 70% alpha.
 */
package com.example.ui.components

import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.example.R
import com.example.ui.LocalStrings

/**
 * The caller's modifier comes first in the chain, so its settings are applied before full width
 * and padding are added.
 */
@Composable
fun Footer(modifier: Modifier = Modifier) {
    val context = LocalContext.current
    // LocalStrings must be provided higher in the tree, or the credit text has no source.
    val strings = LocalStrings.current

    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(start = 8.dp, top = 12.dp, end = 8.dp, bottom = 24.dp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The 16dp end padding plus the icon's 8dp start padding leaves 24dp between the text and
        // the first icon.
        Text(
            text = strings.appDesignCredit,
            color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.7f),
            style = MaterialTheme.typography.bodySmall,
            modifier = Modifier.padding(end = 16.dp)
        )

        Icon(
            painter = painterResource(id = R.drawable.ic_instagram),
            contentDescription = "Instagram",
            tint = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.7f),
            modifier = Modifier
                .padding(horizontal = 8.dp)
                .size(24.dp)
                .clickable {
                    // Runs on each tap and starts whichever installed app handles the view intent.
                    context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://instagram.com/exampleuser")))
                }
        )

        Icon(
            painter = painterResource(id = R.drawable.ic_youtube),
            contentDescription = "YouTube",
            tint = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.7f),
            modifier = Modifier
                .padding(horizontal = 8.dp)
                .size(24.dp)
                .clickable {
                    // Same as the first icon except for the drawable, the description and the
                    // address.
                    context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://youtube.com/exampleuser")))
                }
        )
    }
}
