// Stand-in for the terminal's MCU board, which this machine lacks. It is attached as a USB
// accessory; its thread serves the other end of the link the app opens: it answers initialize and
// restart, keeps the print data and answers each with the printer's status, counts cash drawer
// openings, and can be told to run out of paper, get paper back, or send a HID keyboard scan.
package standin;

import android.content.Context;
import android.hardware.usb.UsbAccessory;
import android.hardware.usb.UsbManager;
import android.os.ParcelFileDescriptor;

import com.calbelia.android.sdk.powapos.drivers.tseries.TSeriesMCU;

import org.robolectric.shadow.api.Shadow;

import java.io.ByteArrayOutputStream;
import java.io.FileDescriptor;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.StandardProtocolFamily;
import java.net.UnixDomainSocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.ServerSocketChannel;
import java.nio.channels.SocketChannel;
import java.nio.file.Files;
import java.nio.file.Path;

public class PowaMcuBoard {

    private static final byte HID_INTERNAL = 10;
    private static final byte KEYBOARD = 0;
    private final UsbAccessory accessory = new UsbAccessory("powa", "mcu", "powa", "1.0", "http://www.powa.com", "MCU0001");
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    private SocketChannel appEnd;
    private SocketChannel boardEnd;
    private FileDescriptor appDescriptor;
    private volatile boolean statusEnabled;
    private volatile boolean outOfPaper;
    private volatile int drawerOpenings;
    private volatile boolean linkClosed;

    /**
     * Attaches a new board to the device's USB port.
     */
    public static PowaMcuBoard attach(Context context) {
        PowaMcuBoard board = new PowaMcuBoard();
        ShadowMcuUsbManager.board = board;
        UsbManager usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        ShadowMcuUsbManager shadow = Shadow.extract(usbManager);
        shadow.setAttachedUsbAccessory(board.accessory);
        return board;
    }

    public UsbAccessory getAccessory() {
        return accessory;
    }

    /**
     * Connects a Unix-domain socket pair and serves one end; the app gets the other.
     */
    synchronized ParcelFileDescriptor open() {
        try {
            Path path = Files.createTempDirectory("mcu").resolve("link");
            try (ServerSocketChannel server = ServerSocketChannel.open(StandardProtocolFamily.UNIX)) {
                server.bind(UnixDomainSocketAddress.of(path));
                appEnd = SocketChannel.open(UnixDomainSocketAddress.of(path));
                boardEnd = server.accept();
            }
            Files.delete(path);
            Files.delete(path.getParent());
            Field fd = appEnd.getClass().getDeclaredField("fd");
            fd.setAccessible(true);
            appDescriptor = (FileDescriptor) fd.get(appEnd);
            Thread thread = new Thread(this::serve, "PowaMcuBoard");
            thread.setDaemon(true);
            thread.start();
            return new ParcelFileDescriptor(appDescriptor);
        } catch (IOException | ReflectiveOperationException e) {
            throw new IllegalStateException("The board's link could not be made", e);
        }
    }

    private void serve() {
        try (Selector selector = Selector.open(); SocketChannel link = boardEnd) {
            link.configureBlocking(false);
            link.register(selector, SelectionKey.OP_READ);
            ByteBuffer received = ByteBuffer.allocate(64 * 1024);
            // The app closing its end shows as its descriptor turning invalid.
            while (appDescriptor.valid() && link.read(received) >= 0) {
                received.flip();
                while (received.remaining() >= 5 && received.remaining() >= 5 + received.getInt(received.position() + 1)) {
                    byte type = received.get();
                    byte[] payload = new byte[received.getInt()];
                    received.get(payload);
                    onFrame(type, payload);
                }
                received.compact();
                selector.select(50);
            }
        } catch (IOException e) {
            // the link is gone
        }
        linkClosed = true;
    }

    private void onFrame(byte type, byte[] payload) throws IOException {
        switch (type) {
            case TSeriesMCU.MCU_INITIALIZE:
            case TSeriesMCU.MCU_RESTART:
                send(TSeriesMCU.MCU_INITIALIZE, new byte[] {1});
                break;
            case TSeriesMCU.CASH_DRAWER_OPEN:
                drawerOpenings++;
                break;
            case TSeriesMCU.PRINTER_STATUS_ENABLE:
                statusEnabled = payload[0] == 1;
                break;
            case TSeriesMCU.PRINTER_DATA:
                if (!outOfPaper) {
                    synchronized (printed) {
                        printed.writeBytes(payload);
                    }
                }
                sendStatus();
                break;
            default:
                // clearing the buffer and restarting the printer change nothing here
        }
    }

    private synchronized void send(byte type, byte[] payload) throws IOException {
        ByteBuffer frame = ByteBuffer.allocate(5 + payload.length).put(type).putInt(payload.length).put(payload);
        frame.flip();
        while (frame.hasRemaining()) {
            boardEnd.write(frame);
        }
    }

    /**
     * Printer status: offline and paper-out bits while out of paper, else all printed.
     */
    private void sendStatus() throws IOException {
        if (statusEnabled) {
            send(TSeriesMCU.PRINTER_STATUS, outOfPaper ? new byte[] {0x08, 0x00, 0x04, '0'} : new byte[] {0x00, 0x00, 0x00, '1'});
        }
    }

    public void setOutOfPaper(boolean outOfPaper) throws IOException {
        this.outOfPaper = outOfPaper;
        sendStatus();
    }

    /**
     * Types the text and ENTER on a keyboard-mode scanner on the internal HID port, a press
     * report and a release report each key.
     */
    public void scanHid(String text) throws IOException {
        for (char character : (text + "\n").toCharArray()) {
            char lower = Character.toLowerCase(character);
            int usage;
            if (lower >= 'a' && lower <= 'z') {
                usage = 0x04 + lower - 'a';
            } else if (character >= '1' && character <= '9') {
                usage = 0x1E + character - '1';
            } else if (character == '0') {
                usage = 0x27;
            } else if (character == '\n') {
                usage = 0x28;
            } else {
                throw new IllegalArgumentException("No key for " + character);
            }
            byte shift = (byte) (Character.isUpperCase(character) ? 0x02 : 0x00);
            send(TSeriesMCU.HID_DATA, new byte[] {HID_INTERNAL, KEYBOARD, shift, 0, (byte) usage, 0, 0, 0, 0, 0});
            send(TSeriesMCU.HID_DATA, new byte[] {HID_INTERNAL, KEYBOARD, 0, 0, 0, 0, 0, 0, 0, 0});
        }
    }

    /**
     * All print data received.
     */
    public byte[] getPrintedData() {
        synchronized (printed) {
            return printed.toByteArray();
        }
    }

    /**
     * The printable characters and line feeds of the print data, printer commands left out.
     */
    public String getPrintedText() {
        byte[] data = getPrintedData();
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < data.length; i++) {
            int b = data[i] & 0xFF;
            if (b == 0x1B || b == 0x1D) {
                i += i + 1 < data.length && data[i + 1] == '@' ? 1 : 2;
            } else if (b == 0x1C) {
                i += 1;
            } else if (b == '\n' || (b >= 0x20 && b < 0x7F)) {
                text.append((char) b);
            }
        }
        return text.toString();
    }

    public int getDrawerOpenings() {
        return drawerOpenings;
    }

    public boolean isLinkClosed() {
        return linkClosed;
    }
}
