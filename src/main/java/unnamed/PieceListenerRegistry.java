/*
 * Declares adding and removing an EventListener for pieces of a given class; either call may throw
 * ListenerUnknownException.
 */
package unnamed;

import com.zerog.ia.installer.exceptions.ListenerUnknownException;

import java.util.EventListener;

public interface PieceListenerRegistry {
    public void addListenerToPiecesOfType(Class pieceTypeClass,
        EventListener listener) throws ListenerUnknownException;
    public void removeListenerFromPiecesOfType(Class pieceTypeClass,
        EventListener listener) throws ListenerUnknownException;
}
