/*
 * Applies a TextStyle to a LinkTextView and then renders markdown text into it. Color, size, line
 * height, strike-through, alignment and typeface are set first; the typeface steps run in order,
 * each building on the typeface the previous one left. The text is then fed line by line into a
 * DocumentParser built from the config's parser parts. The blocks are finalized, their inlines
 * parsed, and the document post-processed and walked by a visitor that collects text and spans.
 * Plugins from the config are called before and after rendering and around setText, and maxLines
 * is applied last.
 */
package app.richtext

import app.vmap.VmapParser
import android.graphics.Paint
import android.graphics.Typeface
import android.os.Build
import android.text.Layout
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.widget.TextView
import androidx.dynamicanimation.animation.h_2
import colors.ColorMath
import colors.ColorUtils
import downloads.DownloadItemRow
import font.FontHolder
import java.util.ArrayDeque
import java.util.Collections
import lifecycle.AppLifecycleHandle
import markdown.MarkdownConfig
import markdown.RenderCollector
import markdown.RenderedSpannable
import markdown.SpanCollector
import markdown.SpanEntry
import markdown.SpanFactoryRegistry
import mdnodes.Document
import mdparser.DocumentParser
import mdparser.InlineParser
import mdpost.PostProcessVisitor
import app.offline.download.ProfileInstallCallback
import render.RenderState
import textdecor.TextDecoration
import textstyle.TextStyle
import typefaces.WeightedTypeface
import app.ui.unit.TextUnit
import widgetcompat.TextViewCompatHelper

class TextViewUpdater(
    private val annotatedText: MarkdownConfig,
    private val text: String,
    private val maxLines: Int,
    private val textStyle: TextStyle,
    private val defaultColor: Long,
) : (LinkTextView) -> Unit {

    override fun invoke(textView: LinkTextView) {
        // Falls back to defaultColor only when the style's color is unspecified.
        val linkTextColor = textStyle
            .color
            .takeIf { it != ColorUtils.Unspecified }
            ?: defaultColor

        textView.setTextColor(ColorMath.toArgb(linkTextColor))

        val spanStyle = textStyle.spanStyle
        val textSizeSp = TextUnit.getValue(spanStyle.fontSize)
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp)

        val paragraphStyle = textStyle.paragraphStyle
        val lineHeight = paragraphStyle.lineHeight
        // The unit type bits mark a line height given in sp
        if ((lineHeight and 0xFF00000000L) == 0x100000000L) {
            // The value is converted from sp to whole pixels with the device's display metrics,
            // truncating any fraction.
            val linePixels =
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_SP,
                    TextUnit.getValue(lineHeight),
                    textView.context.resources.displayMetrics,
                ).toInt()

            TextViewCompatHelper.setLineHeight(textView, linePixels)
        }

        if (spanStyle.textDecoration == TextDecoration.LineThrough) {
            // This adds the strike-through flag, so other flags set earlier are kept.
            textView.paintFlags = textView.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        }

        val textAlign = paragraphStyle.textAlign

        // Alignment codes map as follows: 1 or 5 to START, 2 or 6 to END, 3 to CENTER_HORIZONTAL,
        // and anything else, including 4, to START.
        val alignment =
            if (
                textAlign == 1 ||
                textAlign == 5
            ) {
                Gravity.START
            } else if (
                textAlign == 2 ||
                textAlign == 6
            ) {
                Gravity.END
            } else if (textAlign == 3) {
                Gravity.CENTER_HORIZONTAL
            } else {
                Gravity.START
            }

        textView.gravity = alignment

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Code 4 also gets inter-word justification, but only on API 29 and up; older devices
            // keep START gravity only.
            if (textAlign == 4) {
                textView.justificationMode = Layout.JUSTIFICATION_MODE_INTER_WORD
            }
        }

        val fontWeight = spanStyle.fontWeight
        val fontStyle = spanStyle.fontStyle
        val fontFamily = spanStyle.fontFamily

        if (fontFamily != null) {
            // When a family is set, it is resolved to a Typeface, with fixed defaults used for any
            // missing style, weight or synthesis value.
            val resolver = DownloadItemRow.createFontFamilyResolver(textView.context)
            textView.typeface = resolver.resolve(
                fontFamily,
                fontStyle ?: FontHolder.Normal,
                fontWeight?.value ?: 0,
                spanStyle.fontSynthesis?.value ?: 65535,
            ).getValue() as Typeface
        }

        fontWeight?.let {
            // Passes the current typeface back in, so a family resolved above is kept and only its
            // style changes.
            textView.setTypeface(
                textView.typeface,
                if (fontWeight.value == 1) {
                    Typeface.ITALIC
                } else {
                    Typeface.NORMAL
                },
            )
        }
        fontStyle?.let {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                // From API 28 the typeface takes the style's numeric weight directly; below that,
                // Bold, ExtraBold and SemiBold all become BOLD and every other style becomes
                // NORMAL.
                textView.typeface = WeightedTypeface.create(textView.typeface, fontStyle.weight)
            } else {
                textView.setTypeface(
                    textView.typeface,
                    if (
                        fontStyle == FontHolder.Bold ||
                        fontStyle == FontHolder.ExtraBold
                    ) {
                        Typeface.BOLD
                    } else if (fontStyle == FontHolder.SemiBold) {
                        Typeface.BOLD
                    } else {
                        Typeface.NORMAL
                    },
                )
            }
        }

        val parser: AppLifecycleHandle = annotatedText.parser

        val charSequence = text
        var lastIndex = 0

        // These casts require the parser to expose ArrayLists and a VmapParser; any other type
        // throws ClassCastException.
        val blockFactories = parser.blockFactories as ArrayList<*>
        val delimiterProcessors = parser.delimiterProcessors as ArrayList<*>
        val inlineParserFactory = parser.holder as VmapParser
        val documentParser = DocumentParser(blockFactories, inlineParserFactory, delimiterProcessors)

        // Feed the text line by line; "\r\n" counts as one line break
        while (true) {
            var index = -1
            val length = charSequence.length
            for (i in lastIndex until length) {
                val currentChar = charSequence[i]
                if (currentChar == '\n' || currentChar == '\r') {
                    index = i
                    break
                }
            }

            // When no further break is found, the remaining text, if any, is handled after the
            // loop.
            if (index == -1) {
                break
            }

            val substring = charSequence.substring(lastIndex, index)

            documentParser.parseLine(substring)

            val nextIndex = index + 1
            // Example: for "a\r\nb" the break is found at 1, "a" is parsed and lastIndex jumps to
            // 3, past both characters. A lone "\r" or "\n" advances by one, so "a\n\nb" parses
            // "a", then an empty line, then "b".
            lastIndex = if (nextIndex < charSequence.length &&
                charSequence[index] == '\r' &&
                charSequence[nextIndex] == '\n'
            ) {
                index + 2
            } else {
                nextIndex
            }
        }

        // Parses the text after the last break. Text ending in a break adds no extra empty line,
        // so "a\n" parses only "a", and empty text parses nothing.
        if (charSequence.isNotEmpty() &&
            (lastIndex == 0 || lastIndex < charSequence.length)
        ) {
            val lastLine = charSequence.substring(lastIndex)

            documentParser.parseLine(lastLine)
        }

        // Blocks must be finalized before inline parsing, which runs over the finished block
        // parsers.
        documentParser.finalizeBlocks(documentParser.activeBlockParsers)

        val inlineParserContext = h_2(9, documentParser.delimiterProcessors, documentParser.definitions)
        val inlineParser = InlineParser(inlineParserContext)
        val blockIterator = documentParser.blockParsers.iterator()

        while (blockIterator.hasNext()) {
            val blockParser = blockIterator.next()

            // One InlineParser is shared by every block parser, in the order blockParsers
            // iterates.
            blockParser.parseInlines(inlineParser)
        }

        val document = documentParser.documentBlockParser.block as Document
        val postProcessorIterator = (parser.postProcessors as ArrayList<*>).iterator()

        while (postProcessorIterator.hasNext()) {
            postProcessorIterator.next()
            // A fresh PostProcessVisitor pass runs over the document once per entry in
            // postProcessors, so an empty list means no pass.
            PostProcessVisitor().process(document)
        }

        val beforeRenderIterator = annotatedText.plugins.iterator()

        while (beforeRenderIterator.hasNext()) {
            val plugin = beforeRenderIterator.next()

            // Every plugin's beforeRender runs before the visitor walks the document.
            plugin.beforeRender()
        }

        val renderer = annotatedText.renderer
        val renderState = RenderState(1)
        val spanFactories = renderer.spanFactories as SpanFactoryRegistry
        val profileInstallCallback = ProfileInstallCallback(9)
        val spanCollector = SpanCollector()
        val unmodifiableMap = Collections.unmodifiableMap(spanFactories.factories)
        val renderCollector = renderer.collector as RenderCollector
        val visitor = AppLifecycleHandle(
            renderCollector,
            renderState,
            spanCollector,
            unmodifiableMap,
            profileInstallCallback,
        )
        // The walk builds the output text and span entries; they are read back from visitor.holder
        // only after each plugin's afterRender has received this same visitor.
        visitor.visit(document)

        val afterRenderIterator = annotatedText.plugins.iterator()

        while (afterRenderIterator.hasNext()) {
            val plugin = afterRenderIterator.next()
            plugin.afterRender(
                visitor,
            )
        }

        val collected = visitor.holder as SpanCollector
        val stringBuilder = collected.text
        var builder: SpannableStringBuilder = RenderedSpannable(stringBuilder)
        // Spans are applied in the deque's iteration order over the collected text wrapped in a
        // RenderedSpannable.
        val spanIterator = (collected.spans as ArrayDeque<*>).iterator()

        while (spanIterator.hasNext()) {
            val next = spanIterator.next()
            val spanned = next as SpanEntry
            builder.setSpan(spanned.what, spanned.start, spanned.end, spanned.flags)
        }

        // If rendering produced no text but the source was not empty, the plain source text is
        // shown without spans.
        if (TextUtils.isEmpty(builder)) {
            if (!TextUtils.isEmpty(charSequence)) {
                builder = SpannableStringBuilder(text)
            }
        }

        val afterSetTextIterator = annotatedText.plugins.iterator()

        while (afterSetTextIterator.hasNext()) {
            val plugin = afterSetTextIterator.next()

            // Plugins receive the builder before it is set, so span changes they make are part of
            // the text passed to setText.
            plugin.afterSetText(textView, builder)
        }

        textView.setText(builder, TextView.BufferType.SPANNABLE)

        val beforeSetTextIterator = annotatedText.plugins.iterator()

        while (beforeSetTextIterator.hasNext()) {
            val plugin = beforeSetTextIterator.next()

            plugin.beforeSetText(textView)
        }

        // maxLines is set last, after the text, to the value given to this updater.
        textView.maxLines = maxLines
    }
}
