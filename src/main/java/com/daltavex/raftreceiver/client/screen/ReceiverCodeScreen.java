/*
 * Shows a six-digit keypad for one receiver block and keeps the server in step with what is typed.
 * Every edit (digit, backspace or clear) resets the local result and sends the whole current
 * string to the server through RaftReceiverNetworking, so the server sees partial codes as well as
 * complete ones; Enter resends only a full code. The server's answer comes back through the static
 * handleResult, which updates the open screen only when its position matches. The render method
 * then draws the digits, a coloured result lamp and the status text from that state.
 */
package com.daltavex.raftreceiver.client.screen;

import com.daltavex.raftreceiver.block.entity.ReceiverBlockEntity;
import com.daltavex.raftreceiver.network.RaftReceiverNetworking;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;

import org.lwjgl.glfw.GLFW;

public class ReceiverCodeScreen extends Screen {
    private static final int PANEL_WIDTH = 196;
    private static final int PANEL_HEIGHT = 184;
    /**
     * DISPLAY_LEFT and DISPLAY_RIGHT bound the dark digit display, and their 150-pixel span is
     * also used to centre the keypad under it.
     */
    private static final int DISPLAY_LEFT = 14;
    private static final int DISPLAY_RIGHT = 164;

    private final BlockPos receiverPos;
    /**
     * Holds only the characters '0' to '9' and never more than six, which sanitize and appendDigit
     * enforce; render relies on that length.
     */
    private String digits = "";
    private ResultState resultState = ResultState.NONE;
    private Component statusMessage = Component.m_237119_();

    public ReceiverCodeScreen(BlockPos receiverPos, String initialDigits, int initialStatus) {
        super(Component.m_237115_("screen.raft_receiver.code.title"));
        this.receiverPos = receiverPos;
        this.digits = sanitize(initialDigits);
        this.resultState = ResultState.fromStatus(initialStatus);
    }

    @Override
    protected void m_7856_() {
        int panelX = (this.f_96543_ - PANEL_WIDTH) / 2;
        int panelY = (this.f_96544_ - PANEL_HEIGHT) / 2;
        int buttonSize = 18;
        int gap = 3;
        int keypadWidth = buttonSize * 3 + gap * 2;
        // Worked numbers: the keypad is 3 * 18 + 2 * 3 = 60 pixels wide, so it starts 14 + (150 -
        // 60) / 2 = 59 pixels into the panel, centred under the display.
        int startX = panelX + DISPLAY_LEFT + (150 - keypadWidth) / 2;
        int startY = panelY + 78;

        // Keypad layout: 1-9 in a 3x3 grid, 0 centered on the bottom row
        for (int i = 0; i < 10; i++) {
            // i runs 0 to 9, giving values 1 to 9 and then 0. For example, i = 4 gives value 5 at
            // row 1, column 1, and i = 9 gives 0 at row 3, column 1. Each button's lambda captures
            // its own value.
            int value = (i + 1) % 10;
            int row = i < 9 ? i / 3 : 3;
            int col = i < 9 ? i % 3 : 1;
            int x = startX + col * (buttonSize + gap);
            int y = startY + row * (buttonSize + gap);
            this.m_142416_(Button.m_253074_(Component.m_237113_(Integer.toString(value)), button -> this.appendDigit(value))
                    .m_252987_(x, y, buttonSize, buttonSize)
                    .m_253136_());
        }

        // Backspace and clear take the bottom-row corners, columns 0 and 2, on either side of the
        // 0 key.
        this.m_142416_(Button.m_253074_(Component.m_237113_("<"), button -> this.backspace())
                .m_252987_(startX, startY + 3 * (buttonSize + gap), buttonSize, buttonSize)
                .m_253136_());
        this.m_142416_(Button.m_253074_(Component.m_237113_("X"), button -> this.clear())
                .m_252987_(startX + 2 * (buttonSize + gap), startY + 3 * (buttonSize + gap), buttonSize, buttonSize)
                .m_253136_());
    }

    @Override
    public boolean m_5534_(char codePoint, int modifiers) {
        // A typed digit character becomes its value, for example '7' - '0' = 7; any other
        // character goes to the default handling.
        if (codePoint >= '0' && codePoint <= '9') {
            this.appendDigit(codePoint - '0');
            return true;
        }
        return super.m_5534_(codePoint, modifiers);
    }

    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        if (keyCode == GLFW.GLFW_KEY_BACKSPACE) {
            this.backspace();
            return true;
        }
        // Both Enter keys are consumed even when fewer than six digits are entered; in that case
        // nothing is sent.
        if (keyCode == GLFW.GLFW_KEY_ENTER || keyCode == GLFW.GLFW_KEY_KP_ENTER) {
            this.submitIfReady();
            return true;
        }
        return super.m_7933_(keyCode, scanCode, modifiers);
    }

    private void appendDigit(int digit) {
        // A seventh digit is ignored without a resend. Resetting the result and message before
        // sending leaves the lamp neutral until the server answers the new string.
        if (this.digits.length() >= 6) {
            return;
        }
        this.digits += digit;
        this.resultState = ResultState.NONE;
        this.statusMessage = Component.m_237119_();
        submitValue();
    }

    private void backspace() {
        // On empty input nothing is reset or sent, whereas clear always sends.
        if (!this.digits.isEmpty()) {
            this.digits = this.digits.substring(0, this.digits.length() - 1);
            this.resultState = ResultState.NONE;
            this.statusMessage = Component.m_237119_();
            submitValue();
        }
    }

    private void clear() {
        this.digits = "";
        this.resultState = ResultState.NONE;
        this.statusMessage = Component.m_237119_();
        submitValue();
    }

    private void submitIfReady() {
        // Resends the string the last edit already sent, so a complete code can be retried without
        // changing it.
        if (this.digits.length() == 6) {
            submitValue();
        }
    }

    private void submitValue() {
        RaftReceiverNetworking.sendSubmitCode(this.receiverPos, this.digits);
    }

    public static void handleResult(BlockPos pos, int status, Component message) {
        Minecraft minecraft = Minecraft.m_91087_();
        // A result for another position, or one that arrives after this screen has closed, is
        // dropped without effect.
        if (minecraft.f_91080_ instanceof ReceiverCodeScreen screen && screen.receiverPos.equals(pos)) {
            screen.resultState = ResultState.fromStatus(status);
            screen.statusMessage = message;
        }
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        this.m_280273_(graphics);

        int x = (this.f_96543_ - PANEL_WIDTH) / 2;
        int y = (this.f_96544_ - PANEL_HEIGHT) / 2;
        graphics.m_280509_(x, y, x + PANEL_WIDTH, y + PANEL_HEIGHT, 0xEE26323B);
        graphics.m_280509_(x + 4, y + 4, x + PANEL_WIDTH - 4, y + PANEL_HEIGHT - 4, 0xFFBFC7C9);

        graphics.m_280509_(x + DISPLAY_LEFT, y + 22, x + DISPLAY_RIGHT, y + 62, 0xFF111719);
        graphics.m_280509_(x + 170, y + 34, x + 186, y + 50, this.resultState.color());

        graphics.m_280614_(this.f_96547_, this.f_96539_, x + DISPLAY_LEFT, y + 10, 0x20323A, false);

        // Pads to six places with underscores, so "42" becomes "42____"; underscores draw in a dim
        // colour and digits in yellow, 22 pixels apart.
        String padded = (digits + "_".repeat(Math.max(0, 6 - digits.length()))).substring(0, 6);
        int digitX = x + 25;
        for (int i = 0; i < 6; i++) {
            char c = padded.charAt(i);
            graphics.m_280056_(this.f_96547_, String.valueOf(c), digitX + i * 22, y + 38,
                    c == '_' ? 0x44595D : 0xF2E46D, false);
        }
        // On success, a fixed translated text replaces the server's message. Otherwise the stored
        // status message is shown, and nothing is drawn when it is blank, as it is after any edit.
        Component displayMessage = resultState == ResultState.SUCCESS
                ? Component.m_237115_("message.raft_receiver.correct_code_screen")
                : statusMessage;
        if (!displayMessage.getString().isBlank()) {
            drawFittedString(graphics, displayMessage, x + 10, y + PANEL_HEIGHT - 16, 176, resultState == ResultState.SUCCESS ? 0x157A35 : 0x922626);
        }

        // The superclass draws last, which puts the buttons on top of the panel.
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
    }

    private void drawFittedString(GuiGraphics graphics, Component text, int x, int y, int maxWidth, int color) {
        // Example: text 352 pixels wide with maxWidth 176 draws at scale 0.5. Text 704 pixels wide
        // would need 0.25, but it is held at 0.5 and runs past maxWidth.
        int textWidth = this.f_96547_.m_92852_(text);
        if (textWidth <= maxWidth) {
            graphics.m_280614_(this.f_96547_, text, x, y, color, false);
            return;
        }

        // Shrink overly long text to fit, but never below half size
        float scale = Math.max(0.5F, maxWidth / (float)textWidth);
        // The transform is translated to x, y and scaled, so drawing at 0, 0 lands in place; it is
        // restored afterwards so later drawing is unaffected.
        graphics.m_280168_().m_85836_();
        graphics.m_280168_().m_252880_(x, y, 0.0F);
        graphics.m_280168_().m_85841_(scale, scale, 1.0F);
        graphics.m_280614_(this.f_96547_, text, 0, 0, color, false);
        graphics.m_280168_().m_85849_();
    }

    @Override
    public boolean m_7043_() {
        return false;
    }

    /**
     * Each state carries the ARGB colour of the square lamp drawn to the right of the display.
     */
    private enum ResultState {
        NONE(0xFF708080),
        SUCCESS(0xFF20E060),
        FAILURE(0xFFE03030);

        private final int color;

        ResultState(int color) {
            this.color = color;
        }

        private int color() {
            return color;
        }

        /**
         * Maps the valid and invalid statuses; any other, such as the neutral one, shows as NONE.
         */
        private static ResultState fromStatus(int status) {
            if (status == ReceiverBlockEntity.CODE_STATUS_VALID) {
                return SUCCESS;
            }
            if (status == ReceiverBlockEntity.CODE_STATUS_INVALID) {
                return FAILURE;
            }
            return NONE;
        }
    }

    /**
     * Keeps the first six digit characters and drops everything else, so "12a3456789" gives
     * "123456".
     */
    private static String sanitize(String input) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < input.length() && builder.length() < 6; i++) {
            char c = input.charAt(i);
            if (c >= '0' && c <= '9') {
                builder.append(c);
            }
        }
        return builder.toString();
    }
}
