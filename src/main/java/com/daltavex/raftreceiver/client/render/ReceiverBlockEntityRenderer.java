/*
 * Draws a receiver block's radar and its stored code as thin colored quads built from line
 * segments, with no textures or font. The render entry point turns the pose to the receiver's
 * facing. It then draws the radar on one monitor only when the receiver reports valid antennas and
 * has something to show. The stored-code display is drawn every time. Radar markers are placed
 * from angles and distances supplied by ReceiverNavigationResolvers. Distance labels use a
 * seven-segment digit drawer, and the fitting helpers scale that text down to fit inside a box.
 */
package com.daltavex.raftreceiver.client.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;
import com.daltavex.raftreceiver.block.entity.ReceiverBlockEntity;
import com.daltavex.raftreceiver.block.entity.TargetCoordinate;
import com.daltavex.raftreceiver.client.navigation.ReceiverNavigationPose;
import com.daltavex.raftreceiver.client.navigation.ReceiverNavigationResolvers;
import com.daltavex.raftreceiver.config.RaftReceiverConfig;

import java.util.Map;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;

import org.joml.Matrix3f;
import org.joml.Matrix4f;

public class ReceiverBlockEntityRenderer implements BlockEntityRenderer<ReceiverBlockEntity> {
    private static final int RADAR_COLOR = 0xA0C9F7FF;
    private static final int TARGET_COLOR = 0xFF6CE8FF;
    private static final int NEARBY_COLOR = 0xFF5CFF56;
    private static final int DIM_COLOR = 0x806B7E84;
    /**
     * Half the thickness of every drawn line, in scaled drawing units; the text-fitting helpers
     * also subtract it so glyphs stay clear of a box's border.
     */
    private static final float LINE_HALF_WIDTH = 0.18F;
    private static final float DISTANCE_BOX_PADDING = 1.0F;
    private static final float NEARBY_BOX_PADDING = 0.08F;

    private static final float RADAR_CENTER_Y = 0.0F;
    /**
     * Outer ring radius in drawing units; the radar scale of 0.0185 makes it about 0.35 blocks.
     */
    private static final float RADAR_RADIUS = 19.0F;
    private static final float DIGIT_WIDTH = 3.0F;
    private static final float DIGIT_ADVANCE = 4.2F;
    private static final float DIGIT_ADVANCE_WITH_ONE = 3.75F;
    private static final float NEARBY_DIGIT_ADVANCE = 4.75F;
    private static final float NEARBY_DIGIT_ADVANCE_WITH_ONE = 3.75F;

    public ReceiverBlockEntityRenderer(BlockEntityRendererProvider.Context context) {
    }

    @Override
    public void m_6922_(ReceiverBlockEntity receiver, float partialTick, PoseStack poseStack, MultiBufferSource buffer, int packedLight,
            int packedOverlay) {
        poseStack.m_85836_();
        orientToReceiverFront(receiver.facing(), poseStack);

        // The antenna check comes first, so the navigation pose is resolved only when the radar
        // will actually be drawn.
        if (receiver.hasValidAntennas() && shouldRenderRadar(receiver)) {
            ReceiverNavigationPose navigationPose = ReceiverNavigationResolvers.resolve(receiver, partialTick);
            renderRadarOnLeftMonitor(receiver, navigationPose, poseStack, buffer);
        }
        renderSavedCodeDisplay(receiver, poseStack, buffer);

        poseStack.m_85849_();
    }

    private boolean shouldRenderRadar(ReceiverBlockEntity receiver) {
        // By Java precedence this reads (active target present and not hidden) OR nearby detection
        // enabled. Nearby detection alone is enough to show an empty radar with its rings.
        return receiver.activeTarget() != null && !receiver.isRadarTypeHidden(receiver.activeTarget())
                || receiver.nearbySignalDetectionEnabled();
    }

    private void orientToReceiverFront(Direction facing, PoseStack poseStack) {
        // NORTH and any non-horizontal facing fall to 0 degrees; SOUTH turns half a turn and
        // EAST/WEST a quarter turn each way.
        float degrees = switch (facing) {
            case SOUTH -> 180.0F;
            case EAST -> -90.0F;
            case WEST -> 90.0F;
            default -> 0.0F;
        };
        // Translating to (0.5, 0, 0.5), rotating, then translating back pivots the model about
        // that point instead of the block's corner, so it stays inside its own block space.
        poseStack.m_85837_(0.5D, 0.0D, 0.5D);
        poseStack.m_252781_(Axis.f_252436_.m_252977_(degrees));
        poseStack.m_85837_(-0.5D, 0.0D, -0.5D);
    }

    private void renderRadarOnLeftMonitor(ReceiverBlockEntity receiver, ReceiverNavigationPose navigationPose, PoseStack poseStack, MultiBufferSource buffer) {
        poseStack.m_85836_();
        // Places the radar origin on the monitor face; the drawing coordinates below are all
        // relative to this centre.
        poseStack.m_85837_(0.5D, 1.5D, 0.052D);
        // The negative X scale mirrors the horizontal axis so drawing coordinates read the right
        // way from the front, and 0.0185 converts drawing units to blocks.
        poseStack.m_85841_(-0.0185F, 0.0185F, 0.0185F);
        VertexConsumer lines = buffer.m_6299_(RenderType.m_269166_());
        Matrix4f pose = poseStack.m_85850_().m_252922_();
        Matrix3f normal = poseStack.m_85850_().m_252943_();

        drawCircle(lines, pose, normal, 0.0F, 0.0F, RADAR_RADIUS, RADAR_COLOR);
        // Inner rings at 11.2 and 5.6 give the radar three range bands alongside the outer ring.
        drawCircle(lines, pose, normal, 0.0F, 0.0F, 11.2F, DIM_COLOR);
        drawCircle(lines, pose, normal, 0.0F, 0.0F, 5.6F, DIM_COLOR);
        drawLine(lines, pose, normal, -RADAR_RADIUS, 0.0F, RADAR_RADIUS, 0.0F, RADAR_COLOR);
        drawLine(lines, pose, normal, 0.0F, -RADAR_RADIUS, 0.0F, RADAR_RADIUS, RADAR_COLOR);
        // The diagonal end points sit at 13.4 on each axis, about 18.95 from the centre, so they
        // end just inside the outer ring of 19.
        drawLine(lines, pose, normal, -13.4F, -13.4F, 13.4F, 13.4F, DIM_COLOR);
        drawLine(lines, pose, normal, -13.4F, 13.4F, 13.4F, -13.4F, DIM_COLOR);
        // Nearby markers are emitted before the active target, so the target marker and label come
        // later in the same buffer.
        renderNearbySignals(receiver, navigationPose, lines, pose, normal);

        if (receiver.activeTarget() != null && !receiver.isRadarTypeHidden(receiver.activeTarget())) {
            float angle = ReceiverNavigationResolvers.targetAngleRadians(receiver, navigationPose);
            // Negative resolver distances are clamped to 0 so the marker lands at the minimum
            // radius and the label reads 0.
            double targetDistance = Math.max(0.0D, ReceiverNavigationResolvers.distanceToTarget(receiver, navigationPose));
            // The target is scaled by the nearby detection radius even when nearby detection is
            // off. A target beyond that radius, or any target when the radius is 0, is pinned to
            // the outer ring.
            float targetRadius = markerRadiusForDistance(targetDistance, receiver.nearbySignalDetectionRadius());
            float targetX = screenX(angle, targetRadius);
            float targetY = screenY(angle, targetRadius);
            String distance = Long.toString(Math.max(0L, Math.round(targetDistance)));
            drawTargetSignal(lines, pose, normal, targetX, targetY, distance);
        }

        poseStack.m_85849_();
    }

    private void renderNearbySignals(ReceiverBlockEntity receiver, ReceiverNavigationPose navigationPose, VertexConsumer lines, Matrix4f pose, Matrix3f normal) {
        if (!receiver.nearbySignalDetectionEnabled()) {
            return;
        }

        Level level = receiver.m_58904_();
        if (level == null) {
            return;
        }

        double detectionRadius = receiver.nearbySignalDetectionRadius();
        // An empty synced map falls back to the configured code table, so markers can still appear
        // before any codes have been synced.
        Map<String, TargetCoordinate> codeTargets = receiver.syncedCodeTargets().isEmpty()
                ? RaftReceiverConfig.get().codes()
                : receiver.syncedCodeTargets();

        for (Map.Entry<String, TargetCoordinate> entry : codeTargets.entrySet()) {
            TargetCoordinate target = entry.getValue();
            // Skips hidden radar types, targets in another dimension, and the active code, which
            // is already drawn as the main target.
            if (receiver.isRadarTypeHidden(target)
                    || !level.m_46472_().m_135782_().equals(target.dimension())
                    || entry.getKey().equals(receiver.activeCode())) {
                continue;
            }

            double distance = ReceiverNavigationResolvers.distanceToCoordinate(target, navigationPose);
            // Unlike the active target, nearby signals outside 0..detectionRadius are dropped
            // rather than pinned to the rim.
            if (distance < 0.0D || distance > detectionRadius) {
                continue;
            }

            float angle = ReceiverNavigationResolvers.angleToCoordinate(target, navigationPose);
            float markerRadius = markerRadiusForDistance(distance, detectionRadius);
            float markerX = screenX(angle, markerRadius);
            float markerY = screenY(angle, markerRadius);
            drawNearbySignal(lines, pose, normal, markerX, markerY, Long.toString(Math.max(0L, Math.round(distance))));
        }
    }

    private void drawNearbySignal(VertexConsumer lines, Matrix4f pose, Matrix3f normal, float x, float y, String distance) {
        drawSquare(lines, pose, normal, x, y, 0.60F, NEARBY_COLOR);

        // Box width is text width plus padding, clamped to 4..7. For "25": 0.4*4.75 + 0.4*3 = 3.1,
        // plus 1 gives 4.1.
        float width = Math.max(4.0F, Math.min(7.0F, sevenSegmentTextWidth(distance, 0.40F, NEARBY_DIGIT_ADVANCE, NEARBY_DIGIT_ADVANCE_WITH_ONE) + DISTANCE_BOX_PADDING));
        float left = x - width * 0.5F;
        float right = x + width * 0.5F;
        // The label box spans y+1.25 to y+3.25 on the marker's side; the fitting helper sorts the
        // two edges, so their order does not matter.
        float top = y + 1.25F;
        float bottom = top + 2.0F;
        drawLine(lines, pose, normal, left, bottom, right, bottom, NEARBY_COLOR);
        drawLine(lines, pose, normal, right, bottom, right, top, NEARBY_COLOR);
        drawLine(lines, pose, normal, right, top, left, top, NEARBY_COLOR);
        drawLine(lines, pose, normal, left, top, left, bottom, NEARBY_COLOR);
        drawFittedSevenSegmentText(lines, pose, normal, distance, left, right, bottom, top, 0.42F, NEARBY_COLOR, NEARBY_BOX_PADDING, NEARBY_DIGIT_ADVANCE, NEARBY_DIGIT_ADVANCE_WITH_ONE);
    }

    private void drawTargetSignal(VertexConsumer lines, Matrix4f pose, Matrix3f normal, float x, float y, String distance) {
        drawSquare(lines, pose, normal, x, y, 0.90F, TARGET_COLOR);

        // Same sizing as nearby labels but larger: for "25", 0.62*7.75 = 4.805 plus 1.8 gives
        // 6.605, inside the 6..12 clamp.
        float width = Math.max(6.0F, Math.min(12.0F, sevenSegmentTextWidth(distance, 0.62F, NEARBY_DIGIT_ADVANCE, NEARBY_DIGIT_ADVANCE_WITH_ONE) + 1.80F));
        float left = x - width * 0.5F;
        float right = x + width * 0.5F;
        float screenLeft = -RADAR_RADIUS - 2.0F;
        float screenRight = RADAR_RADIUS + 2.0F;
        // Shifts the box sideways to stay within ±21 while keeping its width. With x = -18 and
        // width 8, left -22 becomes -21 and right moves from -14 to -13.
        if (left < screenLeft) {
            right += screenLeft - left;
            left = screenLeft;
        } else if (right > screenRight) {
            left -= right - screenRight;
            right = screenRight;
        }
        // The label normally spans y-4.25 to y-1.25. At y = -19 the edge at -23.25 passes -21, so
        // it moves to y+1.25..y+4.25, which is -17.75..-14.75.
        float bottom = y - 1.25F;
        float top = bottom - 3.0F;
        float screenTop = RADAR_CENTER_Y - RADAR_RADIUS - 2.0F;
        // Flip the label below the marker when it would leave the screen at the top
        if (top < screenTop) {
            top = y + 1.25F;
            bottom = top + 3.0F;
        }
        drawLine(lines, pose, normal, left, bottom, right, bottom, TARGET_COLOR);
        drawLine(lines, pose, normal, right, bottom, right, top, TARGET_COLOR);
        drawLine(lines, pose, normal, right, top, left, top, TARGET_COLOR);
        drawLine(lines, pose, normal, left, top, left, bottom, TARGET_COLOR);
        // For "25" in the 6.605×3 box, inner space is 6.005×2.4. The height limit 2.4/5 = 0.48
        // beats the width limit 0.775 and the cap 0.62, so the text is drawn at 0.48.
        drawFittedSevenSegmentText(lines, pose, normal, distance, left, right, bottom, top, 0.62F, TARGET_COLOR, 0.12F, NEARBY_DIGIT_ADVANCE, NEARBY_DIGIT_ADVANCE_WITH_ONE);
    }

    private float markerRadiusForDistance(double distance, double detectionRadius) {
        // A non-positive radius would divide by zero, and distances at or past it belong on the
        // rim.
        if (detectionRadius <= 0.0D || distance >= detectionRadius) {
            return RADAR_RADIUS;
        }
        // Maps distance linearly onto 0..18, one unit inside the rim, with a floor of 2.5 so near
        // markers do not overlap the centre. Radius 100: distance 50 maps to 9, and distance 5
        // (0.9) is raised to 2.5.
        return (float) Math.max(2.5D, Math.min(RADAR_RADIUS - 1.0F, distance / detectionRadius * (RADAR_RADIUS - 1.0F)));
    }

    private float screenX(float angle, float radius) {
        // Angle 0 points to (0, -radius); increasing angle moves toward negative X, so angle π/2
        // gives (-radius, 0).
        return -(float) Math.sin(angle) * radius;
    }

    private float screenY(float angle, float radius) {
        return RADAR_CENTER_Y - (float) Math.cos(angle) * radius;
    }

    private void renderSavedCodeDisplay(ReceiverBlockEntity receiver, PoseStack poseStack, MultiBufferSource buffer) {
        poseStack.m_85836_();
        // This display is placed relative to the rotated block at a smaller scale (0.0115) and is
        // drawn even when the radar is not.
        poseStack.m_85837_(-0.55D, 1.36875D, 0.15D);
        poseStack.m_85841_(-0.0115F, 0.0115F, 0.0115F);
        VertexConsumer lines = buffer.m_6299_(RenderType.m_269166_());
        Matrix4f pose = poseStack.m_85850_().m_252922_();
        Matrix3f normal = poseStack.m_85850_().m_252943_();

        String code = receiver.storedInput();
        // The text area is 41 by 11 units around the centre line. Codes up to four characters may
        // grow to size 2.2, longer ones to 2.0, before fitting shrinks them further.
        drawFittedSevenSegmentTextLeft(lines, pose, normal, code, -RADAR_RADIUS - 1.5F, RADAR_RADIUS + 1.5F, RADAR_CENTER_Y - 5.5F, RADAR_CENTER_Y + 5.5F, code.length() <= 4 ? 2.2F : 2.0F, 0xFFF2E46D, 1.0F);
        poseStack.m_85849_();
    }

    private void drawCircle(VertexConsumer consumer, Matrix4f pose, Matrix3f normal, float centerX, float centerY, float radius, int color) {
        // Forty-eight segments of 7.5 degrees each approximate the ring; the last segment ends
        // back at angle 2π, closing it.
        int segments = 48;
        for (int i = 0; i < segments; i++) {
            double a = Math.PI * 2.0D * i / segments;
            double b = Math.PI * 2.0D * (i + 1) / segments;
            drawLine(consumer, pose, normal, centerX + (float) Math.cos(a) * radius, centerY + (float) Math.sin(a) * radius,
                    centerX + (float) Math.cos(b) * radius, centerY + (float) Math.sin(b) * radius, color);
        }
    }

    private void drawSquare(VertexConsumer consumer, Matrix4f pose, Matrix3f normal, float centerX, float centerY, float halfSize, int color) {
        drawLine(consumer, pose, normal, centerX - halfSize, centerY - halfSize, centerX + halfSize, centerY - halfSize, color);
        drawLine(consumer, pose, normal, centerX + halfSize, centerY - halfSize, centerX + halfSize, centerY + halfSize, color);
        drawLine(consumer, pose, normal, centerX + halfSize, centerY + halfSize, centerX - halfSize, centerY + halfSize, color);
        drawLine(consumer, pose, normal, centerX - halfSize, centerY + halfSize, centerX - halfSize, centerY - halfSize, color);
    }

    // Draws the line as a thin quad, offset perpendicular to its direction
    private void drawLine(VertexConsumer consumer, Matrix4f pose, Matrix3f normal, float x1, float y1, float x2, float y2, int color) {
        float dx = x2 - x1;
        float dy = y2 - y1;
        float length = (float) Math.sqrt(dx * dx + dy * dy);
        // Zero-length segments have no direction to offset along, and the division below would
        // divide by zero, so they are skipped.
        if (length <= 0.0001F) {
            return;
        }

        // (-dy, dx)/length is the unit perpendicular; scaling it by 0.18 gives a quad 0.36 units
        // thick centred on the segment.
        float offsetX = -dy / length * LINE_HALF_WIDTH;
        float offsetY = dx / length * LINE_HALF_WIDTH;
        // Unpacks the color as ARGB: shifts bind tighter than &, so each channel is (color >>> n)
        // & 0xFF.
        int a = color >>> 24 & 0xFF;
        int r = color >>> 16 & 0xFF;
        int g = color >>> 8 & 0xFF;
        int b = color & 0xFF;
        // The four corners go x1-side, x2-side, then back along the opposite edge, so they form a
        // quad outline in order rather than crossing.
        consumer.m_252986_(pose, x1 - offsetX, y1 - offsetY, 0.0F).m_6122_(r, g, b, a).m_5752_();
        consumer.m_252986_(pose, x2 - offsetX, y2 - offsetY, 0.0F).m_6122_(r, g, b, a).m_5752_();
        consumer.m_252986_(pose, x2 + offsetX, y2 + offsetY, 0.0F).m_6122_(r, g, b, a).m_5752_();
        consumer.m_252986_(pose, x1 + offsetX, y1 + offsetY, 0.0F).m_6122_(r, g, b, a).m_5752_();
    }

    private void drawSevenSegmentText(VertexConsumer consumer, Matrix4f pose, Matrix3f normal, String text, float x, float y, float size, int color) {
        drawSevenSegmentText(consumer, pose, normal, text, x, y, size, color, DIGIT_ADVANCE, DIGIT_ADVANCE_WITH_ONE);
    }

    private void drawSevenSegmentText(VertexConsumer consumer, Matrix4f pose, Matrix3f normal, String text, float x, float y, float size, int color, float ordinaryAdvance, float oneAdvance) {
        float cursor = x;
        // Every character advances the cursor, but only digits are drawn, so another character
        // leaves a blank gap.
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c >= '0' && c <= '9') {
                drawSevenSegmentDigit(consumer, pose, normal, c - '0', cursor, y, size, color);
            }
            // Spacing is added only between characters, never after the last, which matches how
            // the width function counts.
            if (i + 1 < text.length()) {
                cursor += size * digitAdvance(c, text.charAt(i + 1), ordinaryAdvance, oneAdvance);
            }
        }
    }

    private float sevenSegmentTextWidth(String text, float size) {
        return sevenSegmentTextWidth(text, size, DIGIT_ADVANCE, DIGIT_ADVANCE_WITH_ONE);
    }

    /**
     * Width is the sum of advances between digits plus one glyph width (3*size) for the last one.
     * Text without digits measures 0.
     */
    private float sevenSegmentTextWidth(String text, float size, float ordinaryAdvance, float oneAdvance) {
        if (text.isEmpty()) {
            return 0.0F;
        }

        float width = 0.0F;
        boolean hasDigit = false;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c >= '0' && c <= '9') {
                hasDigit = true;
                if (i + 1 < text.length()) {
                    width += size * digitAdvance(c, text.charAt(i + 1), ordinaryAdvance, oneAdvance);
                }
            }
        }

        // For "11" at size 1: one advance of 3.75 plus 3 gives 6.75.
        return hasDigit ? width + size * DIGIT_WIDTH : 0.0F;
    }

    private float sevenSegmentTextHeight(float size) {
        // Glyphs are five units tall per unit of size, matching the digit drawer's h.
        return size * 5.0F;
    }

    private void drawFittedSevenSegmentText(VertexConsumer consumer, Matrix4f pose, Matrix3f normal, String text, float left, float right,
            float bottom, float top, float maxSize, int color) {
        drawFittedSevenSegmentText(consumer, pose, normal, text, left, right, bottom, top, maxSize, color, 1.0F);
    }

    private void drawFittedSevenSegmentText(VertexConsumer consumer, Matrix4f pose, Matrix3f normal, String text, float left, float right,
            float bottom, float top, float maxSize, int color, float padding) {
        drawFittedSevenSegmentText(consumer, pose, normal, text, left, right, bottom, top, maxSize, color, padding, DIGIT_ADVANCE, DIGIT_ADVANCE_WITH_ONE);
    }

    private void drawFittedSevenSegmentText(VertexConsumer consumer, Matrix4f pose, Matrix3f normal, String text, float left, float right,
            float bottom, float top, float maxSize, int color, float padding, float ordinaryAdvance, float oneAdvance) {
        if (text.isEmpty()) {
            return;
        }

        float minY = Math.min(bottom, top);
        float maxY = Math.max(bottom, top);
        float innerLeft = left + padding + LINE_HALF_WIDTH;
        float innerRight = right - padding - LINE_HALF_WIDTH;
        float innerBottom = minY + padding + LINE_HALF_WIDTH;
        float innerTop = maxY - padding - LINE_HALF_WIDTH;
        // Inner spans are floored at 0.1 so a tiny or inverted box still yields a positive, finite
        // scale.
        float availableWidth = Math.max(0.1F, innerRight - innerLeft);
        float availableHeight = Math.max(0.1F, innerTop - innerBottom);
        // The 0.1 floor avoids division by zero for text with no digits. That text then fits to
        // the box, but draws nothing.
        float baseWidth = Math.max(0.1F, sevenSegmentTextWidth(text, 1.0F, ordinaryAdvance, oneAdvance));
        float baseHeight = sevenSegmentTextHeight(1.0F);
        // Size is the largest scale that fits both dimensions, capped at maxSize. The text is then
        // centred on both axes using its width and height at that size.
        float size = Math.min(maxSize, Math.min(availableWidth / baseWidth, availableHeight / baseHeight));
        float width = sevenSegmentTextWidth(text, size, ordinaryAdvance, oneAdvance);
        float height = sevenSegmentTextHeight(size);
        float x = innerLeft + (availableWidth - width) * 0.5F;
        float y = innerBottom + (availableHeight - height) * 0.5F;
        drawSevenSegmentText(consumer, pose, normal, text, x, y, size, color, ordinaryAdvance, oneAdvance);
    }

    private void drawFittedSevenSegmentTextLeft(VertexConsumer consumer, Matrix4f pose, Matrix3f normal, String text, float left, float right,
            float bottom, float top, float maxSize, int color, float padding) {
        if (text.isEmpty()) {
            return;
        }

        float minY = Math.min(bottom, top);
        float maxY = Math.max(bottom, top);
        float innerLeft = left + padding + LINE_HALF_WIDTH;
        float innerRight = right - padding - LINE_HALF_WIDTH;
        float innerBottom = minY + padding + LINE_HALF_WIDTH;
        float innerTop = maxY - padding - LINE_HALF_WIDTH;
        float availableWidth = Math.max(0.1F, innerRight - innerLeft);
        float availableHeight = Math.max(0.1F, innerTop - innerBottom);
        // Measures with the default advances (4.2 and 3.75), since drawSevenSegmentText below uses
        // the same defaults.
        float baseWidth = Math.max(0.1F, sevenSegmentTextWidth(text, 1.0F));
        float baseHeight = sevenSegmentTextHeight(1.0F);
        float size = Math.min(maxSize, Math.min(availableWidth / baseWidth, availableHeight / baseHeight));
        float height = sevenSegmentTextHeight(size);
        float y = innerBottom + (availableHeight - height) * 0.5F;
        // Only the vertical position is centred; text starts at the inner left edge, so shorter
        // codes stay left-aligned.
        drawSevenSegmentText(consumer, pose, normal, text, innerLeft, y, size, color);
    }

    private void drawSevenSegmentDigit(VertexConsumer consumer, Matrix4f pose, Matrix3f normal, int digit, float x, float y, float size, int color) {
        // Segment order: top, upper right, lower right, bottom, lower left, upper left, middle
        boolean[][] segments = {
                {true, true, true, true, true, true, false},
                {false, true, true, false, false, false, false},
                {true, true, false, true, true, false, true},
                {true, true, true, true, false, false, true},
                {false, true, true, false, false, true, true},
                {true, false, true, true, false, true, true},
                {true, false, true, true, true, true, true},
                {true, true, true, false, false, false, false},
                {true, true, true, true, true, true, true},
                {true, true, true, true, false, true, true}
        };
        // The table is indexed directly by the digit, so callers must pass 0..9, which both text
        // drawers ensure.
        boolean[] s = segments[digit];
        float w = size * DIGIT_WIDTH;
        float h = size * 5.0F;
        float mid = y + h * 0.5F;
        // y is the glyph's lower edge and top is y + 5*size; mid splits it for the vertical
        // segments.
        float top = y + h;
        float bottom = y;

        // A 1 is drawn in the middle of the glyph cell rather than on its right edge, so it looks
        // centred next to the narrower spacing.
        if (digit == 1) {
            float center = x + w * 0.5F;
            drawLine(consumer, pose, normal, center, top, center, mid, color);
            drawLine(consumer, pose, normal, center, mid, center, bottom, color);
            return;
        }

        if (s[0]) drawLine(consumer, pose, normal, x, top, x + w, top, color);
        if (s[1]) drawLine(consumer, pose, normal, x + w, top, x + w, mid, color);
        if (s[2]) drawLine(consumer, pose, normal, x + w, mid, x + w, bottom, color);
        if (s[3]) drawLine(consumer, pose, normal, x, bottom, x + w, bottom, color);
        if (s[4]) drawLine(consumer, pose, normal, x, mid, x, bottom, color);
        if (s[5]) drawLine(consumer, pose, normal, x, top, x, mid, color);
        if (s[6]) drawLine(consumer, pose, normal, x, mid, x + w, mid, color);
    }

    private float digitAdvance(char current, char next, float ordinaryAdvance, float oneAdvance) {
        // Any pair involving a 1 uses the tighter spacing. For "21" at the nearby advances, the
        // gap is 3.75 per unit of size instead of 4.75.
        return current == '1' || next == '1' ? oneAdvance : ordinaryAdvance;
    }
}
