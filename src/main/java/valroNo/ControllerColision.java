/*
 * Holds two shared game flags, one for a collision and one for a blocked direction, in a single
 * lazily created instance. Every caller of getInstance reads and writes the same two values, which
 * are only stored here and never computed.
 */
package valroNo;

public class ControllerColision {
	private static ControllerColision INSTANCE;
   
    private boolean bCollision = false;
    private boolean bBlockedDirection = false;
      
   

    private ControllerColision(){
        
    }
    /**
     * Used as a method in the singleton pattern
     * @return Singleton ControllerColision
     */
    public static ControllerColision getInstance(){
        // The object is created on the first call only, so every later caller gets this same
        // object and sees flags set anywhere else.
        if(INSTANCE== null) {
            INSTANCE = new ControllerColision();
        }
        return INSTANCE;
    }
           
   /////////////////////////////////////////////////////////////////////////
    //getters and setters
    /////////////////////////////////////////////////////////////////////////
    public boolean getCollision(){
        return bCollision;
    }
    public void setCollision(boolean bCollision){
        this.bCollision = bCollision;
    }
        
    public boolean getBlockedDirection(){
        return bBlockedDirection;
    }
    public void setBlockedDirection(boolean bBlockedDirection){
        this.bBlockedDirection = bBlockedDirection;
    }
}
