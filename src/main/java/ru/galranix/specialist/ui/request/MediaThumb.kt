/*
 * Draws a 96 dp attachment tile that opens its item on tap. The border and the corner icon come
 * from two flags: rejectedReason being non-null and pending. A video shows only a camera icon,
 * since no frame is decoded. A photo is loaded by Coil from the server URL or, before upload, from
 * the local file.
 */
package ru.galranix.specialist.ui.request

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ErrorOutline
import androidx.compose.material.icons.filled.Schedule
import androidx.compose.material.icons.filled.Videocam
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import java.io.File
import ru.galranix.specialist.domain.MediaItem
import ru.galranix.specialist.ui.theme.tvAmber
import ru.galranix.specialist.ui.theme.tvBorder
import ru.galranix.specialist.ui.theme.tvDim
import ru.galranix.specialist.ui.theme.tvPanelAlt
import ru.galranix.specialist.ui.theme.tvRed

/**
 * Миниатюра вложения в галерее заявки: серверное — по url, ещё не отправленное — из локального
 * файла; видео — значком. Ждущее отправки помечено часами, отклонённое — красной рамкой.
 */
@Composable
fun MediaThumb(item: MediaItem, onClick: () -> Unit) {
    val shape = RoundedCornerShape(10.dp)
    // Any rejection reason, even an empty one, counts as rejected.
    val rejected = item.rejectedReason != null
    Box(
        Modifier
            .size(96.dp)
            .clip(shape)
            .background(tvPanelAlt)
            .border(if (rejected) 2.dp else 1.dp, if (rejected) tvRed else tvBorder, shape)
            .clickable(onClick = onClick),
        contentAlignment = Alignment.Center,
    ) {
        // Any mediaType other than "video" is treated as a photo.
        if (item.mediaType == "video") {
            Icon(Icons.Filled.Videocam, contentDescription = "Видео", tint = tvDim)
        } else {
            // The server URL wins over the local path. With neither, the model is null and only
            // the panel background shows.
            AsyncImage(
                model = item.url ?: item.localPath?.let(::File),
                contentDescription = item.caption,
                contentScale = ContentScale.Crop,
                modifier = Modifier.fillMaxSize(),
            )
        }
        // The corner icon appears only for pending items. A rejected item that is no longer
        // pending keeps the red border but gets no icon.
        if (item.pending) {
            Icon(
                if (rejected) Icons.Filled.ErrorOutline else Icons.Filled.Schedule,
                contentDescription = if (rejected) "Не принято" else "Ждёт отправки",
                modifier = Modifier.align(Alignment.TopEnd).padding(4.dp).size(18.dp),
                tint = if (rejected) tvRed else tvAmber,
            )
        }
    }
}
