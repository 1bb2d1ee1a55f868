/*
 * Composes a text page in one of two modes fixed by the constructor. Mode 0 builds a full-size
 * column holding a TopBar, given the label and a navigation icon wrapping onClick, then an inner
 * column using verticalScroll that shows the formatted body in the palette's primary color. Any
 * other mode passes the callback and strings to AdErrorCallback.reportCastError and stops.
 */
package app.ui.label

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.materializeModifier
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.cast.playback.rememberScrollState
import app.cast.playback.verticalScroll
import app.theme2.ColorPalette
import app.theme2.LocalColors
import app.ui.content.AnalyticsEventName
import app.ui.content.ContentState
import app.ui.errors.AdErrorCallback
import app.ui.navigation.NavigationIconContent
import app.ui.topbar.TopBar

/**
 * uiMode 0 draws the page inline; any other value delegates to reportCastError.
 */
class LocalizedLabel private constructor(
    val uiMode: Int,
    val label: String,
    val onClick: Function0<*>,
    val body: String,
    val language: String
) : Function2<Composer, Int, Unit> {

    constructor(label: String, onClick: Function0<*>, body: String, language: String) :
        this(0, label, onClick, body, language)

    constructor(onClick: Function0<*>, label: String, body: String, language: String, changed: Int) :
        this(1, label, onClick, body, language)

    override fun invoke(p1: Composer, p2: Int) {
        if (this.uiMode != 0) {
            // Passes updateChangedFlags(1) instead of p2 and returns before any layout node is
            // opened.
            AdErrorCallback.reportCastError(this.onClick, this.label, this.body, this.language, p1, updateChangedFlags(1))
            return
        }
        // Skips when p2 and 0xb equals 2, e.g. p2 = 6 (6 and 11 = 2), and the composer is
        // skipping; p2 = 4 gives 0 and composes.
        if (p2 and 0xb == 2 && p1.skipping) {
            p1.skipToGroupEnd()
            return
        }
        val fillModifier = Modifier.fillMaxSize()
        val arrangement = Arrangement.Top
        val alignment = Alignment.Start

        // Outer column: top bar followed by the scrollable body
        val columnPolicy = C.y_2.a(arrangement, alignment, p1, 0)
        val keyHash = p1.compoundKeyHash
        val localMap = p1.currentCompositionLocalMap
        val modifier = p1.materializeModifier(fillModifier)
        val factory = ComposeUiNode.Constructor
        // New nodes come from ComposeUiNode.Constructor only while inserting; otherwise the
        // existing node is reused and the setters below update it.
        p1.startReusableNode()
        if (p1.inserting) {
            p1.createNode(factory)
        } else {
            p1.useNode()
        }
        Updater<ComposeUiNode>(p1).set(columnPolicy, ComposeUiNode.SetMeasurePolicy)
        Updater<ComposeUiNode>(p1).set(localMap, ComposeUiNode.SetResolvedCompositionLocals)
        // The key hash is applied when inserting or when it differs from the remembered one, so an
        // unchanged hash is not set again.
        if (p1.inserting || p1.rememberedValue() != keyHash) {
            p1.updateRememberedValue(keyHash)
            p1.apply(keyHash, ComposeUiNode.SetCompositeKeyHash)
        }
        Updater<ComposeUiNode>(p1).set(modifier, ComposeUiNode.SetModifier)
        // onClick reaches TopBar only through NavigationIconContent with mode 1; the outer node is
        // still open, so TopBar and the inner column become its children.
        TopBar(null, 0L, 0L, e0.c_2.e(-632088118, p1, NavigationIconContent(1, this.onClick)), this.label, null, null, 0L,
            p1, 3072, 231)

        // Inner scrollable column holding the text
        val scrollModifier = verticalScroll(fillModifier, rememberScrollState(p1))
        val innerPolicy = C.y_2.a(arrangement, alignment, p1, 0)
        val innerKeyHash = p1.compoundKeyHash
        val innerLocalMap = p1.currentCompositionLocalMap
        val innerModifier = p1.materializeModifier(scrollModifier)
        p1.startReusableNode()
        if (p1.inserting) {
            p1.createNode(factory)
        } else {
            p1.useNode()
        }
        Updater<ComposeUiNode>(p1).set(innerPolicy, ComposeUiNode.SetMeasurePolicy)
        Updater<ComposeUiNode>(p1).set(innerLocalMap, ComposeUiNode.SetResolvedCompositionLocals)
        if (p1.inserting || p1.rememberedValue() != innerKeyHash) {
            p1.updateRememberedValue(innerKeyHash)
            p1.apply(innerKeyHash, ComposeUiNode.SetCompositeKeyHash)
        }
        Updater<ComposeUiNode>(p1).set(innerModifier, ComposeUiNode.SetModifier)
        val text = AnalyticsEventName.formatter.format(this.body, ContentState.DEFAULT)
        val padding = 16f
        val textModifier = Modifier.padding(start = padding.dp, top = 64.dp, end = 19.dp, bottom = padding.dp)
        // Only the exact language code "ar" gets right alignment; every other value, including an
        // empty one, is justified.
        val textAlign = if (this.language == "ar") TextAlign.Right else TextAlign.Justify
        // The palette is read through LocalColors inside its own replaceable group, closed before
        // the color is used.
        p1.startReplaceableGroup(-1647318738)
        val palette: ColorPalette = p1.consume(LocalColors)
        p1.endReplaceableGroup()
        val color = palette.primary()
        z0.c_2.i(text, textModifier, 0L, 0, TextStyle(color = color, textAlign = textAlign), 0, false,
            0L, 0L, 0L, false, p1, 0, 0, 16776956)
        // The first endNode closes the inner column, the second the outer one, matching the two
        // startReusableNode calls.
        p1.endNode()
        p1.endNode()
    }
}
